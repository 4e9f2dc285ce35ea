/*
 * Title bar for the setup screens, holding a hierarchy title, a return button, a menu button, a
 * power view and a top-back button. onFinishInflateEx looks up these children and wires the
 * clicks. initialize hands over the Setup and a ViewChanger, which is held weakly. refresh creates
 * a setup-lock control when the renderer can report its lock, then refreshReturn decides which
 * buttons are visible. A return click checks the lock state before navigating through the
 * ViewChanger, and onPaused releases the lock control.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.SetupLockControl;
import com.zendanor.remoteapp.service.SetupLockListener;
import com.zendanor.remoteapp.service.deviceinfo.SetupLock;
import com.zendanor.remoteapp.service.status.SetupLockStatus;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.views.CommonMenuButton;
import com.zendanor.remoteapp.views.PowerOnOffView;
import com.zendanor.remoteapp.widget.HierarchyTitleLayout;
import com.zendanor.remoteapp.widget.RelativeLayoutEx;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;

public class Titlebar extends RelativeLayoutEx implements View.OnClickListener {

    private HierarchyTitleLayout mTitle;
    private ImageButton mReturn;
    private CommonMenuButton mMenuButton;
    private PowerOnOffView mPowerOnOff;
    /**
     * Starts as an empty reference, so get() returns null before initialize; being weak, it does
     * not keep the changer alive, and every use checks for null.
     */
    private WeakReference<Setup.ViewChanger> mViewChanger = new WeakReference<Setup.ViewChanger>(null);
    private Button mTopBackButton;
    private Setup mSetup;
    /**
     * When 1, the return button still goes back while setup lock is on (see onClick); any other
     * value blocks that step.
     */
    public int enableMenuButton = 0;

    private SetupLockControl mSetupLockControl;

    /**
     * Both callbacks only log; the lock state is read on demand in isSetupLock instead of being
     * cached here.
     */
    private SetupLockListener mOnSetupLockListener = new SetupLockListener() {

        @Override
        public void onNotify(SetupLockStatus status) {
            LogUtil.IN();
        }

        @Override
        public void onNotifyStatusObtained(SetupLockStatus status) {
            LogUtil.IN();
        }
    };

    public Titlebar(Context context) {
        super(context);
    }

    public Titlebar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getEnableMenuButton() {
        return enableMenuButton;
    }

    public void setEnableMenuButton(int enableMenuButton) {
        this.enableMenuButton = enableMenuButton;
    }

    @Override
    public void onFinishInflateEx() {
        super.onFinishInflateEx();
        // Any child may be missing from the layout; refreshReturn null-checks each one, and the
        // click wiring below does the same.
        mTitle = (HierarchyTitleLayout) findViewById(R.id.setup_content_title);

        mReturn = (ImageButton) findViewById(R.id.titlebar_return);
        if (mReturn != null) {
            mReturn.setClickable(true);
            mReturn.setOnClickListener(this);
        }

        mMenuButton = (CommonMenuButton) findViewById(R.id.button_menu);
        mPowerOnOff = (PowerOnOffView) findViewById(R.id.common_power);

        mTopBackButton = (Button) findViewById(R.id.titlebar_top_back);
        if (mTopBackButton != null) {
            mTopBackButton.setOnClickListener(this);
        }

        // Consume all touches on the title bar
        setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    /**
     * Return and menu share one slot: one is shown and the other made INVISIBLE, which keeps its
     * layout space.
     */
    public void hideReturnButton() {
        mReturn.setVisibility(View.INVISIBLE);
        mMenuButton.setVisibility(View.VISIBLE);
    }

    public void hideMenuButton() {
        mMenuButton.setVisibility(View.INVISIBLE);
        mReturn.setVisibility(View.VISIBLE);
    }

    public void initialize(Setup setup, Setup.ViewChanger changer) {
        mSetup = setup;
        mViewChanger = new WeakReference<Setup.ViewChanger>(changer);
    }

    @Override
    public void onPaused() {
        if (mSetupLockControl != null) {
            mSetupLockControl.unInit();
            mSetupLockControl = null;
        }
        super.onPaused();
    }

    @Override
    public void refresh(DlnaManagerCommon common) {
        super.refresh(common);

        // The lock control is created before refreshReturn, so a return click after refresh can
        // query the lock.
        createSetupLockControl(common);
        refreshReturn();
    }

    public HierarchyTitleLayout getHierarchyTitleLayout() {
        return mTitle;
    }

    @Override
    public void onClick(View v) {
        LogUtil.IN();

        SoundEffect.start(SoundEffect.CLICK);

        if (v != null) {
            if (v.equals(mReturn)) {
                InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // The soft keyboard is hidden before navigating, so it does not stay over the next
                // view.
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                // While locked, the lock view is replaced by the first view, and a normal back
                // step follows only when enableMenuButton is 1; with the flag at 0 from any other
                // view, the click does nothing else.
                if (!isSetupLock()) {
                    doReturn();
                } else {
                    // SETUP LOCK
                    Setup.ViewChanger changer = mViewChanger.get();
                    if ((changer != null)
                        && (changer.getCurrent() == Setup.SetupViews.VIEW_SETUP_LOCK)) {
                        changer.showFirstView(Setup.SetupViews.VIEW_NONE, null);
                    }
                    if (getEnableMenuButton() == 1) {
                        doReturn();
                    }
                }
            }
            else if (v.equals(mTopBackButton)) {
                Setup.ViewChanger changer = mViewChanger.get();
                if (changer != null) {
                    // Jumps straight to position 0 of the changer, skipping the views in between.
                    changer.returnToView(0);
                }
            }
        }
    }

    /**
     * Returns false when the changer is gone or has no previous view to show.
     */
    public boolean doReturn() {
        boolean rv = false;
        Setup.ViewChanger changer = mViewChanger.get();
        if (changer != null) {
            rv = changer.showPreviousView();
        }

        return rv;
    }

    public void refreshReturn() {
        // Defaults: return and top-back hidden, menu and power shown; these stay in force unless
        // the screen-pain setting is 1.
        int visible = View.INVISIBLE;
        int menu = View.VISIBLE;
        int topBack = View.INVISIBLE;

        // Example: setting 1, enablePrevious true and position 2 make return and top-back visible
        // and hide menu and power; at position 1, top-back stays hidden.
        if (SettingControl.getSettingScreenPain(getContext()) == 1) {
            Setup.ViewChanger changer = mViewChanger.get();
            if (changer != null) {
                if (changer.enablePrevious(false)) {
                    visible = View.VISIBLE;
                    menu = View.INVISIBLE;
                }

                if (changer.getCurrentPosition() > 1) {
                    topBack = View.VISIBLE;
                }
            }
        }

        if (mReturn != null) {
            mReturn.setVisibility(visible);
        }

        if (mMenuButton != null) {
            mMenuButton.setVisibility(menu);
        }

        if (mPowerOnOff != null) {
            // The power view always follows the menu button's visibility.
            mPowerOnOff.setVisibility(menu);
            mPowerOnOff.refresh(false);
        }

        if (mTopBackButton != null) {
            mTopBackButton.setVisibility(topBack);
        }
    }

    /**
     * Create SetupLockControl.
     * @param common DlnaManagerCommon
     */
    private void createSetupLockControl(DlnaManagerCommon common) {
        // Without a renderer, no control is created, and isSetupLock then reports false.
        if (common == null
            || common.getRenderer() == null) {
            return;
        }

        SetupLock deviceCapabilitySetupLock = common.getRenderer().getDeviceCapabilitySetupSetupLock();
        if (deviceCapabilitySetupLock != null
                && deviceCapabilitySetupLock.isControl()
                && deviceCapabilitySetupLock.isAvailableGetSetupLock()) {
            // Created at most once between pauses; onPaused clears it so the next refresh makes a
            // new one.
            if (mSetupLockControl == null) {
                mSetupLockControl = common.createSetupLockControl(mOnSetupLockListener, false);
            }
        }
    }

    /**
     * Acquires SETUP LOCK function status.
     */
    private boolean isSetupLock() {
        boolean result = false;
        if (mSetupLockControl == null) {
            return result;
        }

        List<String> cmdName = Collections.singletonList("lock");
        // Queried on each return click rather than cached, so it uses the lock state the control
        // returns at that moment.
        SetupLockStatus status = mSetupLockControl.getSetupLock(true, cmdName);
        result = SetupLockStatus.isSetupLock(status);
        return result;
    }
}
