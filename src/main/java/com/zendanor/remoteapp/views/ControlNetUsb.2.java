package com.zendanor.remoteapp.views;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.playback.ControlBase;
import com.zendanor.remoteapp.playback.PlaybackFragment;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.NetUsbControl;
import com.zendanor.remoteapp.service.NetUsbListener;
import com.zendanor.remoteapp.service.shortcutinfo.ShortcutInfo;
import com.zendanor.remoteapp.service.status.NetworkStatus;
import com.zendanor.remoteapp.widget.CommonControlLayout;
import com.zendanor.remoteapp.widget.LeftCheckedTextView;
import com.zendanor.remoteapp.widget.RelativeLayoutEx;
import java.util.HashMap;
import java.util.Map;

public class ControlNetUsb extends CommonControlLayout implements NetUsbListener {

    private NetUsbControl mNetUsbControl = null;
    private CommonTitlebar mTitlebar = null;
    private LeftRightButtons mLeftRightButtons = null;
    private ListView mList = null;
    private View mListDivider = null;
    private View mSearchboxView = null;
    private EditText mSearchEdit = null;
    private ImageView mSearchCancel = null;
    private AddFavoriteResultNotification mAddFavoriteResultNotification;
    private TextView mUSBPortState;

    private HashMap<Integer, ImageButton> mTabMap = new HashMap<>();

    private static NetworkStatus mNetworkStatus = null;

    private DlnaManagerCommon mDlnaManagerCommon = null;

    private View mTabBar;

    /** BrowsMsg component. */
    private View mBrowsMsgView = null;
    private TextView mBrowsMsgText = null;
    private Button mBrowsMsgButton1 = null;
    private Button mBrowsMsgButton2 = null;

    /** RadioMsg component. */
    private View mRadioMsgView = null;
    private LeftCheckedTextView mRadioMsgCheckText1 = null;
    private LeftCheckedTextView mRadioMsgCheckText2 = null;
    private TextView mRadioMsgText = null;
    private Button mRadioMsgButtonOK = null;
    private Button mRadioMsgButtonCancel = null;

    private boolean mIsAvReceiver = false;
    private boolean mIsTop = false;
    private boolean mIsPaused = true;
    private boolean mIsDemo = false;

    private ControlScreenTab.TabType mSelectedTabType = ControlScreenTab.TabType.Dummy;

    private PlaybackFragment mPlaybackFragment = null;
    private boolean mIsPlaybackEnable = false;
    private RelativeLayoutEx mPlaybackView = null;
    private RelativeLayoutEx mBrowseView = null;
    private RelativeLayout mTopView = null;
    private RelativeLayout mLegoTopView = null;
    private TextView mTopTextView = null;
    private View mPlayabackCover = null;
    private View mBrowseCover = null;
    private View mPlayViewButton = null;
    private View mBrowseButton = null;
    private NetworkStatus mLastNetworkStatus = null;
    private boolean mRequestStatus = false;
    private ImageView mBackgroundView = null;
    private BackgroundManager mBackgroundManager = null;

    private RelativeLayoutEx mUSBBtnLayout;

    private CursorDialog mCursor = null;


    @Override
    public void refreshControl(final DlnaManagerCommon dlnaManagerCommon) {

        LogUtil.IN();

        // isResume is true only when the control was already running (not paused) when this call
        // arrived.
        boolean isResume = false;
        mTabBar.setVisibility(View.VISIBLE);
        if (mIsPaused) {

        } else {
            isResume = true;
        }

        mDlnaManagerCommon = dlnaManagerCommon;

        mIsPaused = false;
        ShortcutInfo info = getShortcutFromZoneStatus();
        if (info == null) {
            return;
        } else {
            // 9: network/USB, 10: network audio
            if (info.getControlType() == 9
                    || info.getControlType() == 10) {

                if (mNetUsbControl == null) {
                    mNetUsbControl = dlnaManagerCommon.createNetUsbControl(this);

                }

                if (dlnaManagerCommon.getRenderer().isTypeAvReceiver()) {
                    mIsAvReceiver = true;
                } else {
                    mIsAvReceiver = false;
                }
                // Any model type of -1 or below puts the control in demo mode.
                if (dlnaManagerCommon.getRenderer().getModelType() <= -1) {
                    mIsDemo = true;
                } else {
                    mIsDemo = false;
                }
                ImageButton imageButton = mTabMap.get(1);
                // The top tab (key 1) is disabled for renderers that are not AV receivers. Nothing
                // here enables it again when the renderer changes.
                if (!mIsAvReceiver) {
                    if (imageButton != null) {
                        imageButton.setEnabled(false);
                    }
                }

                // The status request is sent only once per instance; no code here clears
                // mRequestStatus again.
                if (!mRequestStatus) {
                    mNetUsbControl.requestNetUsbStatus();
                    mRequestStatus = true;
                }

                // On a resume with a cached status, the cached status is applied at once.
                // Otherwise the control waits for a fresh status, with a 30000 ms (30 s) progress
                // timeout.
                if (isResume && (mNetworkStatus != null)) {
                    onNotifyStatusObtainedImpl(mNetworkStatus, true);
                } else {
                    showProgressWithTimeOut(30000);

                }

                if (isPlaybackAlwaysShow()) {
                    startPlayback(false);
                }

                // The manager is created once, and the default background is set only at creation.
                // Later calls just re-apply the background for the selected tab.
                if (mBackgroundManager == null) {
                    mBackgroundManager = new BackgroundManager(getContext().getApplicationContext());
                    setDefaultBackgroundImage(false, true);
                }
            } else {
                // Other control types return before the tabs, background and covers are refreshed.
                return;
            }
        }

        initControlTab();

        if (mBackgroundManager != null) {
            mBackgroundManager.setBackground(mBackgroundView, mSelectedTabType, isTablet());
        }

        refreshCover();
        updateBackground(mLastNetworkStatus, false);
    }

    private void startDlnaControl() {
        LogUtil.IN();

        uninit();
    }

    @Override
    protected void onFinishInflate() {

        LogUtil.IN();

        super.onFinishInflate();
        // The status field is static and so shared across instances. Clearing it here stops a new
        // view from replaying a status obtained by an earlier one.
        mNetworkStatus = null;

        mAddFavoriteResultNotification = new AddFavoriteResultNotification(getContext());
        mTitlebar = (CommonTitlebar)findViewById(R.id.titlebar);

        mLeftRightButtons = (LeftRightButtons)findViewById(R.id.left_right_buttons);
        mLeftRightButtons.setButtonListener(new NetUsbTitlebarListener());
        mLeftRightButtons.setButtonType(LeftRightButtons.ButtonType.NONE, LeftRightButtons.ButtonType.NONE);


        mTabBar = findViewById(R.id.netusb_tab);
        ImageButton tab1 = (ImageButton)mTabBar.findViewById(R.id.netusb_tab_top);
         mTabMap.put(1, tab1);
        tab1 = (ImageButton)mTabBar.findViewById(R.id.netusb_tab_search);
        mTabMap.put(2, tab1);
        tab1 = (ImageButton)mTabBar.findViewById(R.id.netusb_filteredfavorite);
        mTabMap.put(3, tab1);
        tab1 = (ImageButton)mTabBar.findViewById(R.id.netusb_tab_usbport);
        // Tab keys: 0 USB port, 1 top, 2 search, 3 filtered favorites. Other code looks tabs up by
        // these keys.
        mTabMap.put(0, tab1);

        TextView titlebar = (TextView) findViewById(R.id.usb_port_switch);
        titlebar.setText("Switch");
        titlebar.setOnClickListener(new USBClickListener());

        ImageButton closeButton = (ImageButton) this.findViewById(R.id.close);
        // The close button may be absent from some layouts, so it is only wired when found.
        if (closeButton != null) {
            closeButton.setOnClickListener(new USBClickListener());
        }

        mUSBBtnLayout = (RelativeLayoutEx) findViewById(R.id.usb_port_change_layout);
        mUSBPortState = (TextView)findViewById(R.id.usb_port_state);


        for (Map.Entry<Integer, ImageButton> entry : mTabMap.entrySet()) {
            ImageButton tab = entry.getValue();
            tab.setOnClickListener(new TabClickListener());
        }

        mSearchboxView = findViewById(R.id.netusb_searchbox);
        mSearchEdit = (EditText) mSearchboxView.findViewById(R.id.search_edit);
        mSearchCancel = (ImageView) mSearchboxView.findViewById(R.id.search_cancel);

        InputFilter[] searchInputFilter = {new SearchInputFilter()};
        mSearchEdit.setText("");
        mSearchEdit.setInputType(InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        mSearchEdit.setFilters(searchInputFilter);
        mSearchEdit.setOnEditorActionListener(new LocalEditorActionListener());
        mSearchEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                // The soft keyboard follows focus: it is shown when the field gains focus and
                // hidden when it loses it.
                if (hasFocus) {
                    imm.showSoftInput(view, 0);
                } else {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        });
        mSearchCancel.setOnClickListener(new LocalCancelClickListener());
        mSearchCancel.setEnabled(true);

        mList = (ListView) findViewById(R.id.netusb_list);
        mList.setOnItemClickListener(new NetUsbListItemClickListener());
        mList.setOnScrollListener(new LocalScrollListener());
        mListDivider = findViewById(R.id.list_divider);

        mBrowsMsgView = (View) findViewById(R.id.browsemsg);
        mBrowsMsgText = (TextView) findViewById(R.id.browsemsg_text);
        mBrowsMsgButton1 = (Button) findViewById(R.id.browsemsg_button1);
        mBrowsMsgButton2 = (Button) findViewById(R.id.browsemsg_button2);

        mRadioMsgView = (View) findViewById(R.id.radiomsg);
        mRadioMsgCheckText1 = (LeftCheckedTextView) findViewById(R.id.radiomsg_checktext1);
        mRadioMsgCheckText2 = (LeftCheckedTextView) findViewById(R.id.radiomsg_checktext2);
        mRadioMsgText = (TextView) findViewById(R.id.radiomsg_text);
        mRadioMsgButtonOK = (Button) findViewById(R.id.radiomsg_button_ok);
        mRadioMsgButtonCancel = (Button) findViewById(R.id.radiomsg_button_cancel);

        // The top and search tabs start hidden but keep their space (INVISIBLE). The favorites tab
        // takes no space (GONE).
        tab1 = (ImageButton)mTabBar.findViewById(R.id.netusb_tab_top);
        tab1.setVisibility(INVISIBLE);
        tab1 = (ImageButton)mTabBar.findViewById(R.id.netusb_tab_search);
        tab1.setVisibility(INVISIBLE);
        tab1 = (ImageButton)mTabBar.findViewById(R.id.netusb_filteredfavorite);
        tab1.setVisibility(GONE);

        mPlaybackView = (RelativeLayoutEx)findViewById(R.id.playview_screen);
        mPlayabackCover = (View)findViewById(R.id.playview_screen_cover);
        mBrowseView = (RelativeLayoutEx)findViewById(R.id.browse_screen);
        mTopView = (RelativeLayout)findViewById(R.id.control_netusb_top);
        mLegoTopView = (RelativeLayout)findViewById(R.id.control_netusb_top_lego);
        mTopTextView = (TextView)findViewById(R.id.select_source_text);
        mBrowseCover = (View)findViewById(R.id.browse_screen_cover);

        mPlayViewButton = findViewById(R.id.playview_button);
        if (mPlayViewButton != null) {
            mPlayViewButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SoundEffect.start(1);
                    goPlayback();
                }
            });
        }

        mBrowseButton = findViewById(R.id.browse_button);
        if (mBrowseButton != null) {
            mBrowseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SoundEffect.start(1);
                    goBrowse();
                }
            });
        }

        mBackgroundView = (ImageView) findViewById(R.id.netusb_background);

    }

    private void startPlayback(boolean isFromControl) {
        LogUtil.IN();
        if (isFromControl) {
            dismissPlayOnlyDialog();
            dismissProgress(true);
            // While the cursor dialog is showing, a request from the control stops here. List
            // tasks are not cancelled and playback is not enabled.
            if (mCursor != null && mCursor.isShowing()) {
                return;
            }
            cancelListTasks();

            enablePlayback(isFromControl);
        }

        // The fragment is created only once. Later calls only refresh the tab bar and background.
        if (mPlaybackFragment == null) {
            if (mPlaybackView != null) {
                mPlaybackView.setVisibility(VISIBLE);
                mPlaybackFragment = new PlaybackFragment();
                Bundle arguments = new Bundle();
                arguments.putInt("CONTROL_TYPE", 9);
                arguments.putBoolean("IS_FROM_NETUSB", true);
                mPlaybackFragment.setArguments(arguments);
                FragmentTransaction transaction =
                        HomeStatusHolder.getHome().getSupportFragmentManager().beginTransaction();
                transaction.replace(mPlaybackView.getId(), mPlaybackFragment);
                transaction.commit();

                // The fragment receives status right away only if the control is active. While
                // paused it is not updated here.
                if (mIsPaused == false) {
                    mPlaybackFragment.updateStatus(mDlnaManagerCommon);
                }

                mPlaybackView.addChildLayoutBaseInterface(mPlaybackFragment);
                mPlaybackFragment.setOnListner(new ControlBase.OnListener() {

                    @Override
                    public void showQueue() {
                    }

                    @Override
                    public void finish() {
                        closePlayback(false);
                    }
                });

                // The browse view is hidden only when playback is not always shown, since in that
                // layout both views stay on screen.
                if (!isPlaybackAlwaysShow()) {
                    if (mBrowseView != null) {
                        mBrowseView.setVisibility(GONE);
                    }
                }
            }
        }
        refreshControlTab();
        if (mBackgroundManager != null) {
            if (isTablet()) {
                mBackgroundManager.setVisibility(VISIBLE);
            } else {
                setBackgroundViewVisible();
            }
        }
    }

    private class USBClickListener implements OnClickListener {

        @Override
        public void onClick(View view) {
            SoundEffect.start(1);
            LogUtil.IN();

            int viewId = view.getId();
            if (viewId == R.id.usb_port_switch) {

                if (mNetUsbControl != null) {
                    int cr = mNetUsbControl.setChangeUsbPort();
                    String result = "";
                    // Only a return value of 0 counts as success. The port state is refreshed
                    // after the switch either way.
                    if (cr == 0) {
                        result = "OK";
                    } else {
                        result = "NG";
                    }

                    LogUtil.d("USB_SWITCH [ Result : " + result + "]");
                    refreshUsbPortState();
                }
            } else if (viewId == R.id.close) {
                LogUtil.d("R.id.close");
                animateCloseUsbLayout();
            }
        }
    }

    class LocalCancelClickListener implements OnClickListener {

        public LocalCancelClickListener() {
        }

        @Override
        public void onClick(View view) {

            SoundEffect.start(1);

            if (view.equals(mSearchCancel)) {
                // The text is cleared before the box is hidden so the next search starts empty.
                mSearchEdit.setText("");
                mSearchboxView.setVisibility(View.GONE);
            }
        }
    }

    private static class SearchInputFilter implements InputFilter {
        private static final String REGEX_ALPHA_NUMERIC = "^[a-zA-Z0-9]$";

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                int dstart, int dend) {

            // Only a single alphanumeric character is accepted
            int keep = 1 - (dest.length() - (dend - dstart));
            if (keep <= 0) {
                return "";
            } else if (keep >= end - start) {
                // Returning null keeps the source as typed. The pattern matches only a single
                // letter or digit, so any other source is replaced by "".
                if (source.toString().matches(REGEX_ALPHA_NUMERIC)) {
                    return null;
                }

                return "";
            } else {
                // Input longer than the room left, such as pasting "ab" into an empty field (keep
                // = 1), is cut to its first character, "a", and that character must still be a
                // letter or digit.
                CharSequence cs = source.subSequence(start, start + keep);
                if (cs.toString().matches(REGEX_ALPHA_NUMERIC)) {
                    return cs;
                }

                return "";
            }
        }
    }

    private void startvTuner(String inputString) {
        LogUtil.IN();

        uninit();

        // View changes are allowed again only after uninit() has run.
        HomeStatusHolder.setViewChangeable(true);
    }

    private void closePlayback(boolean isFromControl) {
        LogUtil.IN();

        // A close that does not come from the control disables playback. When playback is always
        // shown, the fragment is kept and only disabled.
        if (isFromControl == false) {
            enablePlayback(false);
            if (isPlaybackAlwaysShow()) {
                return;
            }
        }

        if (mPlaybackFragment != null && mPlaybackView != null) {
            mPlaybackView.setVisibility(INVISIBLE);
            // The fragment is paused before it is removed and its reference cleared.
            mPlaybackFragment.onPaused();

            FragmentTransaction transaction =
                    HomeStatusHolder.getHome().getSupportFragmentManager().beginTransaction();
            transaction.remove(mPlaybackFragment);
            transaction.commit();

            mPlaybackView.removeChildLayoutBaseInterface(mPlaybackFragment);
            mPlaybackFragment = null;
            if (!isPlaybackAlwaysShow()) {
                if (mBrowseView != null) {
                    mBrowseView.setVisibility(VISIBLE);
                }
            }
            refreshControlTab();
            if (mBackgroundManager != null) {
                if (isTablet()) {
                    mBackgroundManager.setVisibility(INVISIBLE);
                } else {
                    setBackgroundViewVisible();
                }
            }
        } else {
            LogUtil.d("playback not shown");
        }
    }

    private void setBackgroundViewVisible() {
        // This applies to phones only. If none of the Play, List or Queue tabs is selected, the
        // visibility is left as it is.
        if (mBackgroundManager != null && !isTablet()) {
            if (getTabButtonStatus(ControlScreenTab.TabType.Play)) {
                mBackgroundManager.setVisibility(VISIBLE);
            } else if (getTabButtonStatus(ControlScreenTab.TabType.List)) {
                mBackgroundManager.setVisibility(INVISIBLE);
            } else if (getTabButtonStatus(ControlScreenTab.TabType.Queue)) {
                mBackgroundManager.setVisibility(INVISIBLE);
            }
        }
    }

    private void enablePlayback(boolean isEnable) {
        LogUtil.d("enablePlayback:" + isEnable);
        if (mIsPlaybackEnable != isEnable) {
            // The flag is updated before refreshControl and refreshCover run so that both see the
            // new value.
            mIsPlaybackEnable = isEnable;
            // Turning playback off marks the control paused before refreshing. refreshControl then
            // treats the call as a fresh start rather than a resume, so it shows the progress
            // dialog instead of replaying the cached status.
            if (mIsPlaybackEnable == false) {
                mIsPaused = true;
                refreshControl(mDlnaManagerCommon);
            }
        }
        if (mPlaybackFragment != null) {
            mPlaybackFragment.setEnable(isEnable);
        }

        refreshCover();
    }

    private void refreshCover() {
        int showPlaybackCover = View.VISIBLE;
        int showBrowseCover = View.GONE;
        // && binds tighter than ||, so this reads as mIsPlaybackEnable || (mIsTop && isTablet()).
        // Exactly one of the two covers is visible at any time.
        if (mIsPlaybackEnable || mIsTop && isTablet()) {
            showPlaybackCover = View.GONE;
            showBrowseCover = View.VISIBLE;
        }
        if (mPlayabackCover != null) {
            mPlayabackCover.setVisibility(showPlaybackCover);
        }
        if (mBrowseCover != null) {
            mBrowseCover.setVisibility(showBrowseCover);
        }
    }
}
