package com.zendanor.remoteapp.views;

import android.os.Handler;

import com.zendanor.remoteapp.Home;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.menu.LeftSideMenuView;
import com.zendanor.remoteapp.menu.fragment.LeftMenuFragment;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.shortcutinfo.ShortcutInfo;
import com.zendanor.remoteapp.service.status.ZoneStatus;

import java.lang.ref.WeakReference;

/**
 * ホーム画面にて、画面復帰や、非同期処理の結果を受け取った時にステータス処理を担保する為に
 * ステータスのバックアップを行うクラス
 *
 */
public class HomeStatusHolder {

    /**
     * Held weakly so this static holder does not keep the Home activity alive after it is
     * destroyed.
     */
    private static WeakReference<Home> mHome;   // リスナーを参照
    private static boolean mFunctionChangedWaiting;
    private static boolean mViewChangeable;
    /**
     * Stays SINGLE until setSelectedScreen is called.
     */
    private static ZoneInfo.ZoneType mSelectedScreen = ZoneInfo.ZoneType.SINGLE;
    private static ZoneStatus[] mZoneStatus = new ZoneStatus[4];

    private static ShortcutInfo mShortcutInfo = null;

    private static WeakReference<HomeControl> mHomeControl;

    private static boolean mIsFunctionExecuting = false; // 機能切替え実行中フラグ
    
    private static boolean sIsChangeRenderer = true;
    
    // Static area open/closed status
    private static boolean mIsStaticBottomAreaOpen = true;

    // Source screen(function/top level menu) show status when music cast ready.
    private static boolean mHideSourcesScreenIsShowing = false;

    private static LeftMenuFragment mLeftSideFragment;

    private static LeftSideMenuView.MenuLeftSideListener mMenuLeftSideListener;
    
    private static Handler mHandler;

    /**
     * Holds only static state and is never instantiated.
     */
    private HomeStatusHolder() {
        super();
    }

    public static void setHome(Home home) {
        mHome = new WeakReference<>(home);    // リスナーを保持
    }

    public static Home getHome() {
        // Throws NullPointerException if setHome was never called, and returns null once Home has
        // been collected. Unlike getHomeControl, there is no null guard.
        return mHome.get(); // リスナーを返す
    }
    
    // HomeActivityにステータスを保持させる為のメソッド群
    public static void setFunctionChangedWaiting(boolean functionChangedWaiting) {
        mFunctionChangedWaiting = functionChangedWaiting;
    }

    public static boolean isFunctionChangedWaiting() {
        return mFunctionChangedWaiting;
    }

    public static void setViewChangeable(boolean viewChangeable) {
        mViewChangeable = viewChangeable;
    }

    public static boolean isViewChangeable() {
        return mViewChangeable;
    }

    /**
     * @param selectedScreen
     */
    public static void setSelectedScreen(ZoneInfo.ZoneType selectedScreen) {
        mSelectedScreen = selectedScreen;
    }

    /**
     * @return currently selected screen (Eg. Multizone & Single )
     */
    public static ZoneInfo.ZoneType getSelectedScreen() {
        return mSelectedScreen;
    }
    
    /**
     * @param Zone No.
     * @param ZoneStatus class
     */
    public static void setZoneStatus(int Zone, ZoneStatus ZoneStatusClass) {
        // Zone numbers are 1-based: zone 1 is slot 0 and zone 4 is slot 3. Any value outside 1..4
        // throws ArrayIndexOutOfBoundsException.
        mZoneStatus[Zone - 1] = ZoneStatusClass;
    }

    /**
     * @param Zone No.
     * @return ZoneStatus Zone Status class
     */
    public static ZoneStatus getZoneStatus(int Zone) {
        // Uses the same 1-based mapping. Returns null for a zone whose status has not been stored
        // since start or since init().
        return mZoneStatus[Zone - 1];
    }

    public static void setShortcutInfo(ShortcutInfo shortcutInfo) {
        mShortcutInfo = shortcutInfo;
    }

    public static ShortcutInfo getShortcutInfo() {
        return mShortcutInfo;
    }
    
    /**
     * @param homeControl
     */
    public static void setHomeControl(HomeControl homeControl) {
    	mHomeControl = new WeakReference<HomeControl>(homeControl);
    }

    /**
     * @return HomeControl, or null if not set
     */
    public static HomeControl getHomeControl() {
    	return (mHomeControl == null) ? null : mHomeControl.get();
    }

    /**
     * 機能切替え実行中フラグの設定
     * @param isFunctionExecuting :機能切替え実行中フラグ
     */
    public static void setFunctionExecuting(boolean isFunctionExecuting) {
        mIsFunctionExecuting = isFunctionExecuting;
    }

    /**
     *  機能切替え実行中フラグの取得
     * @return 機能切替え実行中フラグ
     */
    public static boolean isFunctionExecuting() {
        return mIsFunctionExecuting;
    }

    /**
     * 選択中の機能を取得する。
     * @param zoneNum ゾーン
     * @return 機能名、ゾーンステータスがない場合はnull
     */
    public static String getSelectedFunction(final int zoneNum) 
    {
        String selectedFunction = null;
        ZoneStatus zoneStatus = HomeStatusHolder.getZoneStatus(zoneNum);
        if (zoneStatus != null) {
            selectedFunction = zoneStatus.getSelectedFunction();
        }
        return selectedFunction;
    }

    /**
     * 選択中の機能に対応する入力ソースのショートカット情報を取得する。
     * @param zoneNum ゾーン
     * @param rendererInfo レンダラー情報
     * @return ショートカット情報、取得できない場合はnull
     */
	public static ShortcutInfo getInputSourceShortcutInfo(final int zoneNum, 
            final RendererInfo rendererInfo)
    {
        ShortcutInfo shortcutInfo = null;
        String selectedFunction = getSelectedFunction(zoneNum);
        LogUtil.d("function : " + selectedFunction);
        // Needs both a stored zone status and renderer info. Otherwise it returns null without a
        // lookup.
        if (selectedFunction != null && rendererInfo != null) {
            shortcutInfo =rendererInfo.getShortcutByFunctionName(zoneNum,
                
                    ShortcutInfo.CATEGORY_SOURCE, selectedFunction);
        }
        return shortcutInfo;
    }

    public static ShortcutInfo getControledShorcutInfo(final int zoneNum, 
            final RendererInfo rendererInfo )
    {
        ShortcutInfo shortcutInfo = null;
        String selectedFunction = getSelectedFunction(zoneNum);
        LogUtil.d("function : " + selectedFunction);
        if (selectedFunction != null && rendererInfo != null) {
            shortcutInfo = rendererInfo.getControledShorcutInfo(zoneNum, selectedFunction);
        }
        return shortcutInfo;
    }

    /**
     *  ゾーンステータスの初期化
     * */
    public static void init()
    {
        // Replaces the array, so every zone reads as null and getSelectedFunction returns null
        // until setZoneStatus is called again.
        mZoneStatus = new ZoneStatus[4];
    }

	public static boolean isChangeRenderer() {
        return sIsChangeRenderer;
    }

    public static void setIsChangeRenderer(boolean sIsChangeRenderer) {
        HomeStatusHolder.sIsChangeRenderer = sIsChangeRenderer;
    }

    /**
     *  Get the Static area open/closed status
     *  
     * @return true - static area opened
     */
    public static boolean isStaticAreaOpen() {
        return mIsStaticBottomAreaOpen;
    }

    /**
     *  Save the static area open/closed status
     *  
     * @param isOpened true - static area opened
     */
    public static void setIsStaticAreaOpen(boolean isOpened) {
        mIsStaticBottomAreaOpen = isOpened;
    }
    /**
    *  The fragment used in the side menu for setting.
    *
    * @param mLeftSideFragment
    */
    public static void setLeftSideMenuFragment(LeftMenuFragment mLeftSideFragment) {
        LogUtil.IN();
        HomeStatusHolder.mLeftSideFragment = mLeftSideFragment;
    }

    /**
     *  Get the left side menu listener.
     *
     * @return left side menu listener
     */
    public static LeftSideMenuView.MenuLeftSideListener getMenuLeftSideListener() {
        return mMenuLeftSideListener;
    }

    /**
     *  Save the left side menu listener.
     *
     * @param listener
     *            left side menu listener
     */
    public static void setMenuLeftSideListener(final LeftSideMenuView.MenuLeftSideListener listener) {
        mMenuLeftSideListener = listener;
    }

    /**
    *  Save the MainZone status.
    *
    * @param power
    *            MainZone's status
    */
    public static void setMainZonePowerStatus(final boolean power) {
        LogUtil.IN();
        LogUtil.d("mLeftSideFragment = " + mLeftSideFragment);
        // Forwarded only while a fragment is registered. With none, the power state is not kept
        // here and is lost.
        if (mLeftSideFragment != null) {
            mLeftSideFragment.setMainZonePowerStatus(power);
        }
    }

    /**
    *  Save the current status of ZoneX.
    *
    * @param zoneNo
    *            Zone to be saved status
    * @param zoneStatus
    *            ZoneX's status
    */
    public static void setSetupMenuZoneStatus(final int zoneNo, final ZoneStatus zoneStatus) {
        LogUtil.IN();
        LogUtil.d("mLeftSideFragment = " + mLeftSideFragment);
        // Same as setMainZonePowerStatus: the status is dropped when no fragment is registered.
        if (mLeftSideFragment != null) {
            mLeftSideFragment.setSetupMenuZoneStatus(zoneNo, zoneStatus);
        }
    }

    /**
     * Source screen(function/top level menu) show status when music cast ready.
     * <p>
     * @param showing
     * @param delay when clearing the status, clear it after a delay
     */
    public static void setHideSourcesScreenIsShowing(boolean showing, boolean delay) {
        // While the flag is true, a clear with delay takes effect 40000 ms (40 s) later, and a
        // clear without delay is immediate. While the flag is false, any pending delayed clear is
        // cancelled first, so it cannot later reset a newly set true.
        if (getHideSourcesScreenIsShowing() == true) {
            if (showing == false) {
                if (delay) {
                    if (mHandler != null) {
                        // Removes every pending callback on the old handler, so only the latest 40
                        // s timer can fire.
                        mHandler.removeCallbacksAndMessages(null);
                    }
                    // A new Handler binds to the calling thread's Looper, so this must run on a
                    // thread that has one. The delayed reset then runs on that same thread.
                    mHandler = new Handler();
                    mHandler.postDelayed(new Runnable() {
                        public void run() {
                            mHideSourcesScreenIsShowing = false;
                        }
                    }, 40000);
                } else {
                    mHideSourcesScreenIsShowing = false;
                }
            } else {
                // A delayed clear already pending is cancelled here, so it cannot later reset the
                // flag to false.
                if (mHandler != null) {
                    mHandler.removeCallbacksAndMessages(null);
                }
                mHideSourcesScreenIsShowing = true;
            }
        } else {
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
            }
            mHideSourcesScreenIsShowing = showing;
        }
    }

    public static boolean getHideSourcesScreenIsShowing() {
        return mHideSourcesScreenIsShowing;
    }

}
