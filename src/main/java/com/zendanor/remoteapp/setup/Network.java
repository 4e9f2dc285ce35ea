/*
 * Builds the network setup menu as a column of tappable rows and keeps the AirPlay and Spotify
 * Connect rows showing the device's on/off state. initialize reads the renderer's capabilities,
 * starts setup monitoring, creates the menu-lock control and requests AirPlay and Spotify status.
 * It then adds rows in a fixed order: network info, friendly name, AirPlay, Spotify Connect and
 * remote control, where every row except friendly name depends on renderer support or product
 * category. The status listeners find their row by its position in mLayoutViews, so they rely on
 * that order. onPaused releases the setup and menu-lock controls, so initialize must run again
 * before the screen is used.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.RemoteApp;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.AirPlayListener;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.MenuLockControl;
import com.zendanor.remoteapp.service.MenuLockListener;
import com.zendanor.remoteapp.service.NetworkAirPlayControl;
import com.zendanor.remoteapp.service.NetworkSpotifyControl;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.SetupControl;
import com.zendanor.remoteapp.service.SetupListener;
import com.zendanor.remoteapp.service.SpotifyListener;
import com.zendanor.remoteapp.service.deviceinfo.DeviceCapability;
import com.zendanor.remoteapp.service.deviceinfo.MenuLock;
import com.zendanor.remoteapp.service.status.MenuLockStatus;
import com.zendanor.remoteapp.service.status.NetworkAirplayStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.service.status.SpotifyStatus;
import com.zendanor.remoteapp.settings.SettingControl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * ネットワークの設定画面
 */
public class Network extends Setup.SetupViewBase implements SetupListenerInterface {

    /**
     * メニューロック対象の設定のID
     */
    public static final List<Setup.SetupViews> sNetworkMenuIdList = Arrays
            .asList(Setup.SetupViews.VIEW_AIRPLAY,
                    Setup.SetupViews.VIEW_OTHERS,
                    Setup.SetupViews.VIEW_SPOTIFY_CONNECT,
                    Setup.SetupViews.VIEW_FRIENDLY_NAME);

    /**
     * Created and set monitoring in initialize; stopped, released and cleared in onPaused.
     */
    private SetupControl mSetupControl = null;

    /**
     * AirPlay status control, created on the first initialize whose renderer reports AirPlay
     * capability and reused afterwards; its results arrive in mAirPlayListener.
     */
    private NetworkAirPlayControl mControl;

    /**
     * Same pattern as mControl for Spotify Connect, reporting to mSpotifyListener.
     */
    private NetworkSpotifyControl mSpotifyControl;

    /**
     * Stays null unless the renderer reports menu-lock control with a readable lock state; while
     * it is null, isMenuLock reports unlocked.
     */
    private MenuLockControl mMenuLockControl;

    /**
     * 本体のメニュー操作がロックされているかどうかを保持する
     */
    private boolean mIsMenuLock;

    /**
     * スマートフォンかタブレットのどちらで表示しているか判定用
     */
    private boolean mIsTablet;

    /**
     * Rows in the order initialize adds them, which matches the on-screen order; the status
     * listeners and showRightPainFirstTime address rows by position here.
     */
    private List<SetupItemView> mLayoutViews;

    private ViewGroup mContents;

    /**
     * Reset and recomputed on each initialize; besides choosing which rows exist, they fix the row
     * positions the listeners compute.
     */
    boolean mIsInfoSupported;
    boolean mIsAirPlaySupported;
    boolean mIsSpotifyConnectSupported;

    /**
     * Capability data kept for the listeners, which ignore any reported value not in its command
     * list.
     */
    DeviceCapability.DeviceSetupInfo.SetupSpotify setupSpotify = null;

    DeviceCapability.DeviceSetupInfo.SetupAirplay setupAirplay = null;

    /**
     * Spotify状態取得用
     */
    private SpotifyListener mSpotifyListener = new SpotifyListener() {
        @Override
        public void onNotifyStatusObtained(SpotifyStatus spotifyStatus) {
            ParamStatus status = spotifyStatus.getParamStatus("spotify");
            if (status != null)
            {
                int nCtrl = status.getControl();
                int nValue  = status.getValueInt();
                LogUtil.d("spotify status : "+nCtrl+", value : "+nValue);
                if (nCtrl == ParamStatus.CONTROL_ENABLE) {
                    // Nothing is updated when the capability is missing or the reported value is
                    // not one it lists.
                    if (setupSpotify == null || (setupSpotify.getListCmdNoList().contains(nValue) == false)){
                        return;
                    }
                    // The Spotify Connect row follows the network info (if supported), friendly
                    // name and AirPlay (if supported) rows. Rows go in the order initialize adds them.
                    int index = (mIsInfoSupported ? 2 : 1) + (mIsAirPlaySupported ? 1 : 0);
                    // With network info and AirPlay both supported the index is 2 + 1 = 3; values
                    // other than the ON and OFF constants leave the row text unchanged.
                    if (nValue == SpotifyStatus.VALUE_OFF) {
                        mLayoutViews.get(index).setValue(R.string.wd_off);
                    } else if (nValue == SpotifyStatus.VALUE_ON) {
                        mLayoutViews.get(index).setValue(R.string.wd_on);
                    }
                }
            }
        }

        // Change notifications are not handled here; only the obtained status updates the row.
        @Override
        public void onNotify(SpotifyStatus spotifyStatus) {

        }
    };

    /**
     * AirPlay状態取得用
     */
    private AirPlayListener mAirPlayListener = new AirPlayListener() {
        @Override
        public void onNotify(NetworkAirplayStatus networkAirplayStatus) {
            ParamStatus status = networkAirplayStatus.getParamStatus("airplay");
            if (status != null)
            {
                int nCtrl = status.getControl();
                int nValue = status.getValueInt();
            }
        }

        @Override
        public void onNotifyStatusObtained(NetworkAirplayStatus networkAirplayStatus) {
            ParamStatus status = networkAirplayStatus.getParamStatus("airplay");
            if (status != null)
            {
                int nCtrl = status.getControl();
                int nValue  = status.getValueInt();
                LogUtil.d("airplay status : "+nCtrl+", value : "+nValue);
                if (nCtrl == ParamStatus.CONTROL_ENABLE) {
                    // As for Spotify, a missing capability or an unlisted value leaves the row
                    // alone.
                    if (setupAirplay == null || (setupAirplay.getListCmdNoList().contains(nValue) == false)){
                        return;
                    }
                    // The AirPlay row follows the network info (if supported) and friendly name
                    // rows.
                    int index = mIsInfoSupported ? 2 : 1;
                    // Raw values are compared here: 0 shows OFF and 1 shows ON, written to row 2
                    // when network info is supported and row 1 otherwise.
                    if (nValue == 0) {
                        mLayoutViews.get(index).setValue(R.string.wd_off);
                    } else if (nValue == 1) {
                        mLayoutViews.get(index).setValue(R.string.wd_on);
                    }
                }
            }
        }
    };

    /**
     * Setup状態取得用
     */
    private SetupListener mOnSetupListener = new SetupListener() {

    };

    /**
     * MenuLock状態取得用
     */
    private MenuLockListener mOnMenuLockListener = new MenuLockListener() {

        // Only logs entry; the lock state is read directly in isMenuLock, not taken from these
        // callbacks.
        @Override
        public void onNotifyStatusObtained(MenuLockStatus status) {
            LogUtil.IN();
        }

        @Override
        public void onNotify(MenuLockStatus status) {
            LogUtil.IN();
        }
    };

    public Network(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Decided once per view; on tablets a tap also marks the tapped row as checked.
        mIsTablet = SettingControl.isTablet(context);
    }

    @Override
    public void onPaused() {

        LogUtil.IN();

        // Both controls are cleared so the next initialize creates fresh ones; the AirPlay and
        // Spotify controls are kept for reuse.
        if (mSetupControl != null) {
            mSetupControl.stopMonitoring();
            mSetupControl.unInit();
            mSetupControl = null;
        }

        if (mMenuLockControl != null) {
            mMenuLockControl.unInit();
            mMenuLockControl = null;
        }

        super.onPaused();
    }

    @Override
    public void initialize(Object arg){
        try {
            mContents = (ViewGroup) findViewById(R.id.contents_veiw);
            // Clearing the container and starting a new list keeps repeated initialize calls from
            // stacking duplicate rows.
            mContents.removeAllViews();

            mLayoutViews = new ArrayList<>();

            DlnaManagerCommon common = mDlnaManagerCommon.get();
            RendererInfo renderer = common.getRenderer();
            mSetupControl = common.createSetupControl(mOnSetupListener, true);
            mSetupControl.startMonitoring();
            // The lock control must exist before isMenuLock is read, otherwise the snapshot would
            // always be unlocked.
            createMenuLockControl(common);
            // This snapshot only decides how rows are dimmed; taps check the lock again.
            mIsMenuLock = isMenuLock();

            DeviceCapability.DeviceSetupInfo.SetupNetworkInfo setupInfo = renderer.getDeviceCapabilitySetupNetworkInfo();

            mIsInfoSupported = false;
            if (setupInfo != null) {
                mIsInfoSupported = setupInfo.isControl();
            }

            if (mIsInfoSupported) {
                initLayout(R.string.networkinfo_title, "", Setup.SetupViews.VIEW_NETWORK_INFO);
            }

            mIsAirPlaySupported = false;
            mIsSpotifyConnectSupported = false;
            // Outside the AVR app both flags stay false, so neither row is added and no status is
            // requested.
            if (RemoteApp.isAVRApp()) {
                setupAirplay = renderer.getDeviceCapabilitySetupAirPlay();

                if (setupAirplay != null) {

                    mIsAirPlaySupported = setupAirplay.isControl();

                    if (mControl == null) {
                        mControl = common.createNetworkAirPlayControl(mAirPlayListener);
                    }
                    List<String> list = Collections.singletonList("airplay");
                    // Asks for the single airplay parameter; the answer reaches mAirPlayListener.
                    mControl.requestNetworkAirPlay(list, true);

                }

                setupSpotify = renderer.getDeviceCapabilitySetupSpotifyConnect();

                if (setupSpotify != null) {

                    mIsSpotifyConnectSupported = setupSpotify.isControl();

                    if (mSpotifyControl == null) {
                        mSpotifyControl = common.createSpotifyControl(mSpotifyListener);
                    }
                    List<String> list = Collections.singletonList("spotify");
                    mSpotifyControl.requestNetworkSpotify(list,true);

                }
            }

            // Friendly name is the only row added unconditionally, so it sits at index 0 or 1
            // depending on network info support.
            initLayout(R.string.wd_friendly_name_fy14, "", Setup.SetupViews.VIEW_FRIENDLY_NAME);
            if (mIsAirPlaySupported) {
                initLayout(R.string.wd_airplay, "OFF", Setup.SetupViews.VIEW_AIRPLAY);
            }

            if (mIsSpotifyConnectSupported) {
                initLayout(R.string.wd_spotify_connect, "OFF", Setup.SetupViews.VIEW_SPOTIFY_CONNECT);
            }

            // The remote-control row comes last, so adding it never shifts the indexes the
            // listeners use.
            if (renderer.getProductCategory() == RendererInfo.PRODUCT_CATEGORY_AVR) {
                initLayout(R.string.wd_remote_control, "", Setup.SetupViews.VIEW_OTHERS);
            }

        } catch (Exception e) {
        /* 例外は無視する */
        }
    }

    /**
     * Inflates one title/value row without attaching it, wires its click handler, then appends it
     * to both mLayoutViews and the container so list positions match on-screen order.
     */
    private void initLayout(int titleId, String valueStr, final Setup.SetupViews setupViewId) {
        final SetupItemView layout = (SetupItemView) LayoutInflater.from(getContext()).inflate(R.layout.setup_item_text_one_value_arrow, mContents, false);
        layout.setText(titleId);
        layout.setValue(valueStr);
        // While locked, only rows in sNetworkMenuIdList are dimmed to 30% opacity; the network
        // info row keeps its inflated alpha.
        if (mIsMenuLock) {
            if (sNetworkMenuIdList.contains(setupViewId)) {
                layout.setAlpha(0.3F);
            }
        } else {
            layout.setAlpha(1.0F);
        }
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SoundEffect.start(SoundEffect.CLICK);
                    /* 本体のメニュー操作ロック時のダイアログを表示 */
                if (!(isMenuLock() && sNetworkMenuIdList.contains(setupViewId))) {
                    if (mIsTablet) {
                        // Checks exactly the tapped row and unchecks all others.
                        for (SetupItemView view : mLayoutViews) {
                            view.setChecked(v == view);
                        }
                    }
                    showNextView(setupViewId);
                } else {
                    showSettingsLockedAppDialog();
                }
            }
        });

        mLayoutViews.add(layout);

        mContents.addView(layout);
    }

    @Override
    public int getTitle() {
        return R.string.wd_setup_network_display;
    }

    @Override
    public CharSequence getTitleVariable() {
        return null;
    }

    @Override
    public void onFriendlyNameEdited(String text) {
        // Requests the remote-control view and then the friendly-name view, so the friendly-name
        // view is the one requested last.
        showNextView(Setup.SetupViews.VIEW_OTHERS);
        showNextView(Setup.SetupViews.VIEW_FRIENDLY_NAME);
    }

    @Override
    public Setup.SetupViews getFirstSetupViews() {
    /* ネットワーク情報に対応していればそれを、そうでなければフレンドリーネームを最初に表示 */
        return mIsInfoSupported ? Setup.SetupViews.VIEW_NETWORK_INFO : Setup.SetupViews.VIEW_FRIENDLY_NAME;
    }

    @Override
    public void showRightPainFirstTime(Setup.SetupViews firstSetupViewsId) {
        // Ignores the passed id and checks row 0, which is the row getFirstSetupViews names; does
        // nothing before initialize or when no row exists.
        if (mLayoutViews != null && 1 <= mLayoutViews.size()) {
            mLayoutViews.get(0).setChecked(true);
        }
    }

    private void createMenuLockControl(DlnaManagerCommon dlnaManagerCommon) {
        // Returns without creating anything when there is no manager or renderer.
        if (dlnaManagerCommon == null || dlnaManagerCommon.getRenderer() == null) {
            return;
        }
        final RendererInfo rendererInfo = dlnaManagerCommon.getRenderer();
        MenuLock menuLockCaps = rendererInfo.getDeviceCapabilitySetupMenuLock();
        if (menuLockCaps != null && menuLockCaps.isControl()) {
            // The control is created only when the lock state can be read, and only once.
            if (menuLockCaps.isAvailableGetMenuLock()) {
                if (mMenuLockControl == null) {
                    mMenuLockControl = dlnaManagerCommon.createMenuLockControl(mOnMenuLockListener, false);
                }
            }
        }
    }

    /**
     * 本体のメニューがロックされているかどうかを取得する
     *
     * @return  ロックされていれば true
     */
    private boolean isMenuLock() {
        // Without a control the menu counts as unlocked.
        if (mMenuLockControl == null) {
            return false;
        }
        List<String> list = Collections.singletonList("lock");
        // Queries the single lock parameter; MenuLockStatus.isMenuLock turns the result into a
        // boolean.
        MenuLockStatus status = mMenuLockControl.getMenuLock(true, list);
        return MenuLockStatus.isMenuLock(status);
    }
}
