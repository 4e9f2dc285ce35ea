/*
 * Shows a stack of fragments as hierarchy layers in a pager, where several fragments share the
 * screen by their width sizes, up to mMaxLayer units. Paging is driven only by code: add, delete
 * and update calls change the adapter and the title layout, then scroll so the newest layers fill
 * the view. Deletes and FIRST_ANI updates are two-step: they set mIsDelete or mIsUpdate and start
 * a smooth scroll, and the internal listener finishes the work when scrolling goes idle. While
 * either flag is set, isWorking() makes every add, delete and update call return at once. init()
 * must run before any of these, because it creates mAdapter.
 */
package com.zendanor.remoteapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.DlnaManagerCommon;

import java.util.ArrayList;
import java.util.List;

/**
 * 階層ページビューを表示させるためのViewPager
 */
public class HierarchyViewPager extends ViewPagerEx {
    /**
     * 現在の表示する可能性のあるフラグメントが存在するページのポジション
     */
    private int mCurrentPosition = -1;
    /**
     * デリートが入っているかを判定するフラグ、ページアニメーション完了時にデリート処理を行う
     */
    private boolean mIsDelete = false;
    /**
     * アップデートが入っているかを判定するフラグ、ページアニメーション完了時にフラグメント
     * の置き換えを行う際に利用する
     */
    private boolean mIsUpdate = false;
    /**
     * Created by init(); every fragment operation below dereferences it.
     */
    private HierarchyViewPagerAdapter mAdapter;
    /**
     * May be null, in which case all title handling is skipped.
     */
    private HierarchyTitleLayout mTitleLayout;
    /** ページビューで表示させるフラグメントの最大階層 */
    private int mMaxLayer = 1;
    /**
     * 最初にアニメーション→ページアニメーション完了にてアップデートを行うためのデータ
     */
    private UpdateData mData = null;
    /** タイトルレイアウトに登録されるタイトルのスタイル */
    private TitleStyle mTitleShowStyle = null;
    /**
     * 内部のリスナー(mlocal)のみ親クラスへ登録し、外部からセットされたリスナーはmTempに保持して
     * 内部の処理の後に呼び出す
     */
    private OnPageChangeListener mlocal = null;
    /**
     * Listener set from outside, called by mlocal after the internal idle handling.
     */
    private OnPageChangeListener mTemp = null;

    public HierarchyViewPager(Context context) {
        super(context);
        // Finishes deferred work when a scroll settles: a pending delete trims the adapter after
        // mCurrentPosition, and a pending FIRST_ANI update applies the stored replacement.
        mlocal = new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
                if (arg0 == ViewPager.SCROLL_STATE_IDLE) {
                    if (mIsDelete) {
                        removeFragment(mCurrentPosition);
                        mIsDelete = false;
                    } else {
                        if (mIsUpdate) {
                            // Only the FIRST_ANI branch of updateFragment stores mData, so the
                            // other procedures never reach here with an update pending.
                            if (mIsUpdate && mData != null && mData.getProcedure() == Procedure.FIRST_ANI) {
                                update(mData.getPos(), mData.getFrag(), mData.getSize(), mData.getTitle(), mData.getSep());
                                mAdapter.notifyDataSetChanged();
                            }
                            mIsUpdate = false;
                            mData = null;
                        }
                    }
                    // Runs on every idle state, whether or not any work was pending.
                    updateStatus();
                }
                // Forwarded for every state, after the internal handling, so an outside listener
                // sees the already-trimmed adapter at idle.
                if (mTemp != null) {
                    mTemp.onPageScrollStateChanged(arg0);
                }
            }

            @Override
            public void onPageSelected(int arg0) {
            }
        };
        setOnPageChangeListener(mlocal);
    }

    public HierarchyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Same idle handling as the single-argument constructor.
        mlocal = new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
                if (arg0 == ViewPager.SCROLL_STATE_IDLE) {
                    if (mIsDelete) {
                        removeFragment(mCurrentPosition);
                        mIsDelete = false;
                    } else {
                        if (mIsUpdate) {
                            if (mIsUpdate && mData != null && mData.getProcedure() == Procedure.FIRST_ANI) {
                                update(mData.getPos(), mData.getFrag(), mData.getSize(), mData.getTitle(), mData.getSep());
                                mAdapter.notifyDataSetChanged();
                            }
                            mIsUpdate = false;
                            mData = null;
                        }
                    }
                    updateStatus();
                }
                if (mTemp != null) {
                    mTemp.onPageScrollStateChanged(arg0);
                }
            }

            @Override
            public void onPageSelected(int arg0) {
            }
        };
        setOnPageChangeListener(mlocal);
    }

    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        // Only mlocal reaches super; any other listener is kept in mTemp. The constructors assign
        // mlocal before calling this, so the equality check routes it to super.
        if (listener != mlocal) {
            mTemp = listener;
        } else {
            super.setOnPageChangeListener(listener);
        }
    }

    /** タッチ動作の無効化 */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent arg0) {
        // Never intercepts, so child views still get their touches.
        return false;
    }

    /** タッチ動作の無効化 */
    @Override
    public boolean onTouchEvent(MotionEvent arg0) {
        // Consumes touches without calling super, so a swipe never moves pages; only
        // setCurrentItem does.
        return true;
    }

    /**
     * アダプター及び排他制御用フラグを設定する。<br>
     * ページの最大階層数が1以下の場合は1とする
     * @param manager フラグメントマネージャ
     * @param layout タイトルレイアウト
     * @param maxpage ページビューで表示させるフラグメントの最大階層
     * @param style 表示するタイトルのスタイル
     */
    public void init(FragmentManager manager, HierarchyTitleLayout layout, int maxpage, TitleStyle style) {
        LogUtil.d("HierarchyViewPager init( TitleLayout : " + layout + " , MaxLayer : " + maxpage + " , TitleStyle : " + style + " )");
        // Clears pending work and the position, so init can be repeated for a fresh stack.
        mCurrentPosition = -1;
        mTitleShowStyle = style;
        mIsDelete = false;
        mIsUpdate = false;
        mData = null;
        mTitleLayout = layout;
        if (mTitleLayout != null) {
            mTitleLayout.setTitleStype(mTitleShowStyle);
        }
        mMaxLayer = maxpage;
        // Example: maxpage 0 or -2 becomes 1, so one full-width layer and no division by zero in
        // page widths.
        if (mMaxLayer <= 1) {
            mMaxLayer = 1;
        }
        // A new adapter on each call drops any fragments the old one held.
        mAdapter = new HierarchyViewPagerAdapter(manager, getContext(), mMaxLayer);
        setAdapter(mAdapter);
    }

    /**
     * 現在実行中の処理があるかを取得する
     * @return true:working, false:not working
     */
    public boolean isWorking() {
        // Non-short-circuit OR on two booleans; the result matches ||.
        return (mIsDelete | mIsUpdate);
    }

    /**
     * フラグメントの追加
     * @param fragment 追加するフラグメント
     * @param pageSize 表示させるフラグメントの階層数、非表示の場合は0
     * @param title タイトル表示のレイアウト、非表示の場合はnull
     * @param sep セパレータ表示のイメージ、非表示の場合はnull
     * @param procedure アニメーションの方法
     */
    public void addFragment(Fragment fragment, int pageSize, View title, View sep, Procedure procedure) {
        LogUtil.d("HierarchyViewPager addFragment( TitleView : " + title + " , PageSize : " + pageSize + " )");
        // Calls made during a pending delete or FIRST_ANI update are dropped, not queued.
        if (isWorking()) {
            LogUtil.d("HierarchyViewPager working");
            return;
        }
        int tmp = pageSize;
        boolean isAni = true;
        // A null fragment leaves the adapter and mCurrentPosition as they are, but the title item
        // is still added.
        if (fragment != null) {
            // Only the upper bound is clamped; a size of 0 still gets the minimum page width of
            // 1/mMaxLayer in the adapter.
            if (tmp > mMaxLayer) {
                tmp = mMaxLayer;
            }
            mAdapter.addFragment(fragment, tmp);
            // The new fragment is always last, so mCurrentPosition tracks the last index.
            mCurrentPosition = mAdapter.getCount() - 1;
            if (fragment instanceof LayoutBaseInterface) {
                addChildLayoutBaseInterface((LayoutBaseInterface) fragment);
            }
        }
        mAdapter.notifyDataSetChanged();
        if (mTitleLayout != null) {
            mTitleLayout.addViewItem(title, sep);
            setTitleView();
        }
        // Example: mMaxLayer 3, sizes [1,1,2,1]: the left edge is index 2 (2+1 reaches 3), so the
        // pager moves to 2 and pages 2 and 3 fill the view.
        if (getCurrentItem() != mAdapter.getViewLeftPosition()) {
            // NO_ANIの場合のみアニメーションなしで移動する
            if (procedure == Procedure.NO_ANI) {
                isAni = false;
            }
            setCurrentItem(mAdapter.getViewLeftPosition(), isAni);
        }
        updateStatus();
    }

    /**
     * フラグメントを削除する
     * @param position 削除対象
     */
    public void deleteFragment(int position) {
        LogUtil.d("HierarchyViewPager deleteFragment( leftPosition : " + position + " )");
        if (isWorking()) {
            LogUtil.d("HierarchyViewPager working");
            return;
        }
        // Needs position below mCurrentPosition and not already the left edge; otherwise nothing
        // changes.
        if (position + 1 > mCurrentPosition || mAdapter.getViewLeftPosition() == position) {
            return;
        }
        mIsDelete = true;
        // The right index where sizes summed from position reach mMaxLayer becomes the last kept
        // page. Example: sizes [1,1,1,1], mMaxLayer 2, position 1 gives 2, so index 3 is dropped
        // at idle. If the sum never reaches mMaxLayer, this is 0.
        mCurrentPosition = mAdapter.getRightPosition(position);
        // The title is removed at once; only the fragment removal waits for the scroll to finish.
        removeTitle(mCurrentPosition);
        setCurrentItem(position, true);
    }

    /**
     * 最後のフレグメントを削除する<br>
     * 実際の削除はページアニメーション完了時に行う
     */
    public void deleteLastFragment() {
        LogUtil.d("HierarchyViewPager deleteLastFragment()");
        if (isWorking()) {
            LogUtil.d("HierarchyViewPager working");
            return;
        }
        mIsDelete = true;
        // Lowered to at most -1, so repeated calls on an empty stack stay at -1.
        mCurrentPosition--;
        if (mCurrentPosition < 0) {
            mCurrentPosition = -1;
        }
        removeTitle(mCurrentPosition);
        if (getCurrentItem() != mAdapter.getViewLeftPosition(mCurrentPosition)) {
            // The adapter is trimmed after the new last index once this scroll reaches idle.
            setCurrentItem(mAdapter.getViewLeftPosition(mCurrentPosition), true);
        } else {
            // No scroll is started here, so the flag is cleared now and the adapter keeps its
            // fragments; only the title was removed.
            mIsDelete = false;
            updateStatus();
        }
    }

    /**
     * フラグメントの差し替え<br>
     * 次のポジションが指定された場合は追加となる
     * @param pos 差し替え対象
     * @param fragment 新しいフラグメント
     * @param pageSize 表示させるフラグメントの階層数、非表示の場合は0
     * @param title タイトル表示のレイアウト、非表示の場合はnull
     * @param sep セパレータ表示のイメージ、非表示の場合はnull
     * @param procedure アニメーションの方法
     */
    public void updateFragment(int pos, Fragment fragment, int pageSize, View title, View sep, Procedure procedure) {
        LogUtil.d("HierarchyViewPager updateFragment( Update position : " + pos + " , PageSize : " + pageSize + " , TitleView : " + title + " )");
        if (isWorking()) {
            LogUtil.d("HierarchyViewPager working");
            return;
        }
        // One past the last index means append, so the call goes through addFragment with the same
        // arguments.
        if (mCurrentPosition + 1 == pos) {
            LogUtil.d("updateFragment => addFragment");
            addFragment(fragment, pageSize, title, sep, procedure);
            return;
        }
        // Only the last fragment can be replaced.
        if (mCurrentPosition != pos) {
            return;
        }
        if (procedure == Procedure.FIRST_ANI) {
            LogUtil.d("PROCEDURE_FIRST_ANI");
            mIsUpdate = true;
            mData = new UpdateData(pos, fragment, pageSize, title, sep, procedure);
            // A fragment this wide fills the view by itself, so there is nothing to animate first:
            // replace now, then scroll to its left edge.
            if (pageSize >= mMaxLayer) {
                LogUtil.d("First Ani Impossible -> First Update After Ani");
                mData = null;
                mIsUpdate = false;
                update(pos, fragment, pageSize, title, sep);
                mAdapter.notifyDataSetChanged();
                setCurrentItem(mAdapter.getViewLeftPosition(), true);
            } else {
                // When the replaced fragment is the visible left edge and not the first page, the
                // pager first slides one page left; the replacement in mData is applied at idle.
                if (mAdapter.getViewLeftPosition() == pos && pos > 0) {
                    LogUtil.d("First Ani After Update");
                    setCurrentItem(mAdapter.getViewLeftPosition() - 1, true);
                } else {
                    // Otherwise the fragment is replaced in place without scrolling, and no work
                    // is left pending.
                    LogUtil.d("No Ani Only Update");
                    mData = null;
                    mIsUpdate = false;
                    update(pos, fragment, pageSize, title, sep);
                    mAdapter.notifyDataSetChanged();
                    updateStatus();
                }
            }
        } else if (procedure == Procedure.FIRST_UPDATE) {
            // Replaces first, then smooth-scrolls; no flag is set, so other calls are not blocked
            // during this scroll.
            LogUtil.d("PROCEDURE_FIRST_UPDATE");
            update(pos, fragment, pageSize, title, sep);
            mAdapter.notifyDataSetChanged();
            setCurrentItem(mAdapter.getViewLeftPosition(), true);
        } else if (procedure == Procedure.NO_ANI) {
            // Same as FIRST_UPDATE but jumps without animation.
            LogUtil.d("PROCEDURE_NO_ANI");
            update(pos, fragment, pageSize, title, sep);
            mAdapter.notifyDataSetChanged();
            setCurrentItem(mAdapter.getViewLeftPosition(), false);
        }
    }

    /**
     * フラグメントの差し替え
     * @param pos 差し替え対象
     * @param fragment 新しいフラグメント
     * @param pageSize 表示させるフラグメントの階層数、非表示の場合は0
     * @param title タイトル表示のレイアウト、非表示の場合はnull
     * @param sep セパレータ表示のイメージ、非表示の場合はnull
     */
    private void update(int pos, Fragment fragment, int pageSize, View title, View sep) {
        // A null fragment skips the adapter, but a non-null title still replaces the title at pos.
        int tmp = pageSize;
        if (fragment != null) {
            if (tmp > mMaxLayer) {
                tmp = mMaxLayer;
            }
            // The adapter throws if pos is not an existing index; the outgoing fragment is paused
            // and detached before the new one is attached.
            Fragment old = mAdapter.updateFragment(pos, fragment, tmp);
            if (old instanceof LayoutBaseInterface) {
                LayoutBaseInterface obj = (LayoutBaseInterface) old;
                obj.onPaused();
                removeChildLayoutBaseInterface(obj);
            }
            mCurrentPosition = pos;
            if (fragment instanceof LayoutBaseInterface) {
                addChildLayoutBaseInterface((LayoutBaseInterface) fragment);
            }
        }
        // A null title keeps the old title at pos.
        if (mTitleLayout != null) {
            if (title != null) {
                mTitleLayout.updateView(pos, title, sep);
                setTitleView();
            }
        }
    }

    /**
     * フラグメントの完全削除<br>
     * 指定位置より後ろのフラグメントを削除し、mCurrentPositionを更新する<br>
     * 指定位置は最大階層数-1より小さくならないように補正する
     * @param pos フラグメントの完全削除するポジション
     */
    private void removeFragment(int pos) {
        // Cleared here as well, so a direct call also leaves no delete pending.
        mIsDelete = false;
        int parsePos = pos;
        // Example: mMaxLayer 3 and pos 0 give 2, so indices 0 to 2 are always kept and only later
        // fragments are removed.
        if (pos < mMaxLayer - 1) {
            parsePos = mMaxLayer - 1;
        }
        // The fragments cut off are paused and detached from the child list.
        removeLayoutBaseInterfaceFragment(mAdapter.removeFragment(parsePos));
        // Recomputed from the adapter, because the clamp above can keep more pages than pos
        // suggests.
        mCurrentPosition = mAdapter.getCount() - 1;
        mAdapter.notifyDataSetChanged();
    }

    /**
     * タイトルレイアウトのタイトル部の削除
     * @param pos タイトル削除ポジション
     */
    private void removeTitle(int pos) {
        if (mTitleLayout != null) {
            int parsePos = pos;
            // Same clamp as removeFragment, so title indices stay aligned with the fragments kept.
            if (pos < mMaxLayer - 1) {
                parsePos = mMaxLayer - 1;
            }
            mTitleLayout.removeView(parsePos);
            // Shows the title just left of the removed one, in the configured style.
            mTitleLayout.showTitleView(parsePos - 1, mTitleShowStyle);
        }
    }

    /**
     * 現在の左側のフラグメントのタイトルを表示すべくタイトルレイアウトに投げる
     */
    private void setTitleView() {
        if (mTitleLayout != null) {
            // The title shown matches the fragment at the left edge of the view.
            mTitleLayout.showTitleView(mAdapter.getViewLeftPosition(), mTitleShowStyle);
        }
    }

    /** 現在の最後尾フラグメントのポジションを返す */
    public int getCurrentPosition() {
        return mCurrentPosition;
    }

    /** 階層情報のフラグメント、サイズリストを保持したデータクラスを取得する */
    public FragmentData getFragmentData() {
        // Both lists are the adapter's own lists, not copies: later adds and replacements show
        // through them, while removals give the adapter new lists and leave these as they were.
        FragmentData ret = new FragmentData();
        ret.setFragmentList(mAdapter.getCurrentFragments());
        ret.setSizeList(mAdapter.getCurrentSizes());
        return ret;
    }

    /**
     * Holds the fragment and size lists side by side, index for index; each getter logs every
     * element before returning it.
     */
    public class FragmentData {
        private List<Fragment> mFragments = new ArrayList<Fragment>();
        private List<Integer> mSize = new ArrayList<Integer>();

        public List<Fragment> getFragmentList() {
            for (int i = 0; i < mFragments.size(); i++) {
                LogUtil.d("getFragmentList fragment : " + mFragments.get(i));
            }
            return mFragments;
        }

        public void setFragmentList(List<Fragment> list) {
            mFragments = list;
        }

        public List<Integer> getSizeList() {
            for (int i = 0; i < mSize.size(); i++) {
                LogUtil.d("getSizeList size : " + mSize.get(i));
            }
            return mSize;
        }

        public void setSizeList(List<Integer> list) {
            mSize = list;
        }
    }

    /**
     * Also clears the title layout and both flags; every removed fragment is paused and detached.
     */
    public void removeAllFragment() {
        LogUtil.d("HierarchyViewPager removeAllFragment()");
        if (mTitleLayout != null) {
            mTitleLayout.removeAllView();
        }
        removeLayoutBaseInterfaceFragment(mAdapter.removeAll());
        mAdapter.notifyDataSetChanged();
        mCurrentPosition = -1;
        mIsDelete = false;
        mIsUpdate = false;
    }

    public Fragment getFragment(int position) {
        List<Fragment> list = mAdapter.getCurrentFragments();
        // Out of range, including -1 for an empty stack, yields null.
        if (list.size() > position && position >= 0) {
            return list.get(position);
        }
        return null;
    }

    public Fragment getCurrentFragment() {
        // Returns the last fragment, or null when none is held.
        return getFragment(getCurrentPosition());
    }

    /**
     * Arguments of a FIRST_ANI replacement, held from the start of the scroll until idle.
     */
    private class UpdateData {
        int mPos;
        Fragment mFrag;
        int mSize;
        View mTitle;
        View mSep;
        Procedure mProcedure;

        public UpdateData(int pos, Fragment frag, int size, View title, View sep, Procedure procedure) {
            mPos = pos;
            mFrag = frag;
            mSize = size;
            mTitle = title;
            mSep = sep;
            mProcedure = procedure;
        }

        public int getPos() {
            return mPos;
        }

        public Fragment getFrag() {
            return mFrag;
        }

        public int getSize() {
            return mSize;
        }

        public View getTitle() {
            return mTitle;
        }

        public View getSep() {
            return mSep;
        }

        public Procedure getProcedure() {
            return mProcedure;
        }
    }

    /**
     * Passed to the title layout to choose how titles are shown.
     */
    public static enum TitleStyle {
        CURRENT, HISTORY
    }

    /**
     * Order of work for updateFragment: FIRST_ANI scrolls then replaces, FIRST_UPDATE replaces
     * then scrolls, NO_ANI replaces then jumps; addFragment animates unless NO_ANI.
     */
    public static enum Procedure {
        FIRST_ANI, FIRST_UPDATE, NO_ANI
    }

    @Override
    public void refresh(DlnaManagerCommon manager) {
        super.refresh(manager);
        // Cached so the no-argument updateStatus can reuse it after page work.
        mManager = manager;
    }

    /**
     * Null until refresh is called, and until then status updates after page work are skipped.
     */
    private DlnaManagerCommon mManager;

    private void updateStatus() {
        if (mManager != null) {
            updateStatus(mManager);
        }
    }

    /**
     * A null list is ignored; each LayoutBaseInterface fragment is paused before it is removed
     * from the child list.
     */
    private void removeLayoutBaseInterfaceFragment(List<Fragment> list) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                Fragment old = list.get(i);
                if (old instanceof LayoutBaseInterface) {
                    LayoutBaseInterface obj = (LayoutBaseInterface) old;
                    obj.onPaused();
                    removeChildLayoutBaseInterface(obj);
                }
            }
        }
    }
}
