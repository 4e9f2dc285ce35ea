/*
 * Hosts the option dialog's pages: a title bar above a content area holding one OptionViewBase
 * page at a time, inflated by ViewType. The inner ViewChanger keeps a back stack of ViewInfo
 * entries; showNext pushes the current entry before showing another page, and showPrevious pops
 * one. The title bar's Left button and the Back key both reach showPrevious only after the current
 * page declines the event. Each page gets the shared ViewChanger through initialize, and
 * removeCurrentView calls the page's onPaused and unInit before detaching it. refresh resets the
 * stack to Main, and onPaused removes the current page.
 */
package com.zendanor.remoteapp.option;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.option.channellevel.ChannelLevelRoomDialog;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.settings.SaveStates;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.views.OptionsDialog;
import com.zendanor.remoteapp.views.StaticOptionView;
import com.zendanor.remoteapp.widget.CommonRelativeLayout;

import java.util.Stack;

/**
 * A class for option.
 *
 */
public class OptionView extends CommonRelativeLayout {
    private OptionTitlebar mTitlebar;

    /**
     *  The dialog which contains OptionView.
     */
    private OptionsDialog mDialog;

    /**
     * Stored by refresh and passed to every newly shown page's updateStatus and to the tablet
     * channel-level room dialog.
     */
    private DlnaManagerCommon mDlnaManager;

    /**
     * The single navigator shared with every page through OptionViewBase.initialize.
     */
    private ViewChanger mViewChanger = new ViewChanger();

    /**
     * The page currently inside mOptionContent; null before the first refresh and after
     * removeCurrentView.
     */
    private OptionViewBase mCurrentOptionView = null;

    /**
     * Assigned only by initOptionDialogMargin.
     */
    private ViewGroup.LayoutParams mLayoutParams;

    private ViewGroup mOptionContent = null;
    /**
     * Constructor.
     *
     * @param context  The context of application.
     *
     */

    public OptionView(Context context) {
        super(context);
    }

    /**
     * Constructor.
     *
     * @param context  The context of application.
     * @param attrs    The attribute.
     */
    public OptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Constructor.
     *
     * @param context  The context of application.
     * @param attrs    The attribute.
     * @param defStyle The style.
     */
    public OptionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDialog(OptionsDialog dialog) {
        mDialog = dialog;
    }

    @Override
    public void onFinishInflateEx() {
        super.onFinishInflateEx();

        mOptionContent = (ViewGroup)findViewById(R.id.option_content);

        mTitlebar = (OptionTitlebar) findViewById(R.id.option_titlebar);
        // The current page sees each title bar click first; if it does not consume it, Left goes
        // back one page and Right dismisses the whole dialog.
        mTitlebar.setListener(new OptionTitlebar.OnListener() {

            @Override
            public void OnClickButton(OptionTitlebar.ButtonPosition pos) {
                LogUtil.IN();
                boolean isConsumed = false;

                if (mCurrentOptionView != null) {
                    LogUtil.d("calling mCurrentOptionView.onClickTitileButton(position)");
                    isConsumed = mCurrentOptionView.onClickTitileButton(pos);
                }

                if (!isConsumed) {
                    switch (pos) {
                    case Left:
                        // With an empty back stack this does nothing, because showPrevious returns
                        // false.
                        mViewChanger.showPrevious();
                        break;

                    case Right:
                        mViewChanger.dismissDialog();
                        break;
                    }
                }
            }
        });
    }

    /**
     * To refresh the option view.
     *
     * @param dlnaManager  Information about DLNA.
     */
    @Override
    public void refresh(DlnaManagerCommon dlnaManager) {
        super.refresh(dlnaManager);
        mDlnaManager = dlnaManager;
        // showFirst clears the back stack, so after a refresh Main is the root and Back has
        // nothing to return to.
        mViewChanger.showFirst(ViewType.Main);
    }

    /**
     * Init the margin of the option dialog.
     */
    private void initOptionDialogMargin() {
        // Assumes the content area's layout params are MarginLayoutParams; a different type throws
        // ClassCastException. setMargins takes pixel values.
        mOptionContent = (ViewGroup) findViewById(R.id.option_content);
        mLayoutParams = mOptionContent.getLayoutParams();
        ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) mLayoutParams;
        margin.setMargins(42, 0, 30, 0);
    }

    /**
     * Set the margin of the option dialog.
     */
    private void setOptionDialogMargin(ViewGroup.LayoutParams layoutParams, int leftMargin, int rightMargin) {

        // Same cast assumption as initOptionDialogMargin; top and bottom margins are always reset
        // to 0.
        ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) layoutParams;
        margin.setMargins(leftMargin, 0, rightMargin, 0);
    }


    @Override
    public void onPaused() {
        super.onPaused();

        // Leave your current view.
        mViewChanger.removeCurrentView();
    }
    /**
     * To refresh the title.
     */
    private void refreshTitle(OptionViewBase view) {
        if (mTitlebar == null || view == null) {
            return;
        }

        // An id of 0 means the page has no title resource, so its string title is used instead.
        int strId = view.getTitleStringId();
        if (strId != 0) {
            mTitlebar.setTitle(strId);
        } else {
            mTitlebar.setTitle(view.getTitleString());
        }
    }

    /**
     * To refresh the back button.
     */
    private void refreshBackButton(OptionViewBase view) {
        if (mTitlebar == null || view == null) {
            return;
        }

        // The back button is visible only while the back stack has entries. INVISIBLE keeps its
        // layout space, so the title does not shift.
        boolean isEnablePrevious = view.isEnablePrevious();

        int visibility = (isEnablePrevious) ? CommonRelativeLayout.VISIBLE
                : CommonRelativeLayout.INVISIBLE;

        mTitlebar.setButtonVisible(OptionTitlebar.ButtonPosition.Left, visibility);
    }

    /**
     * To refresh the close button.
     */
    private void refreshCloseButton(OptionViewBase view) {
        if (mTitlebar == null || view == null) {
            return;
        }

        boolean isEnableClose = view.isEnableClose();

        int visibility = (isEnableClose) ? CommonRelativeLayout.VISIBLE
                : CommonRelativeLayout.INVISIBLE;

        mTitlebar.setButtonVisible(OptionTitlebar.ButtonPosition.Right, visibility);
    }

    /**
     * Page identifiers. showView throws IllegalArgumentException for any value without a case
     * there, such as Non and Clock, and also for a null ViewInfo, which maps to Non.
     */
    public static enum ViewType {
        Non,
        Main,
        Alarm,
        AlarmTimeSetting,
        AlarmSourceList,
        AlarmSourceFavorite,
        AlarmVolumeSetting,
        Balance,
        Filter,
        Dimmer,
        Clock,
        DialogEnhancer,
        ChannelLevel,
        Tone,
        Subwoofer,
        SlideShow,
        VideoSelect,
        PictureMode,
        SpeakerPreset,
        DiracLiveFilter,
        ChannelLevelMonitoring,
        SleepTimer,
        AllZoneStereo,
        BluetoothTransmitter,
        AudioDelay
    }

    /**
     * Back stack entry; two entries count as equal when their types match.
     */
    private static class ViewInfo {
        private ViewType mType;

        public ViewInfo(ViewType type) {
            mType = type;
        }

        /**
         * To check the specified value is equeal.
         */
        boolean isEqueal(ViewInfo info) {
            // null never equals an entry, so showNext pushes the current page when given null.
            if (info == null) {
                return false;
            }
            return (info.mType == mType);
        }
    };
    /**
     * A class for visual change.
     *
     */
    private class ViewChanger {
        /**
         * mStack holds the pages below the current one; mCurrentInfo is the page on screen and is
         * never on the stack while shown.
         */
        private Stack<ViewInfo> mStack = new Stack<ViewInfo>();
        private ViewInfo mCurrentInfo = null;

        /**
         * To dismiss the dialog.
         */
        public void dismissDialog(){
            if (mDialog != null) {
                mDialog.dismiss();
            }
        }

        /**
         * To check the Bttx Status.
         */
        public void checkBttxStatus() {
            if (mDialog != null) {
                // Calls onComplete on the dialog's listener; does nothing if setDialog was never
                // called.
                mDialog.getmBttxCommandListener().onComplete();
            }
        }

        /**
         * To change the visibility of title bar.
         */
        public void setTitlebarVisibility(int visibility) {
            if (mTitlebar != null) {
                mTitlebar.setVisibility(visibility);
            }
        }

        /**
         * To display the first option view of option dialog.
         */
        public void showFirst(ViewType viewinfo) {
            // removeCurrentView runs first and sets mCurrentInfo to null, so the following
            // showNext pushes nothing onto the just-cleared stack.
            removeCurrentView();
            mStack.clear();
            showNext(viewinfo);
        }

        /**
         * To display the next option view of option dialog.
         */
        public void showNext(ViewType viewinfo) {
            showNext(new ViewInfo(viewinfo));
        }

        /**
         * To display the next option view of option dialog.
         */
        public void showNext(ViewInfo viewinfo) {
            // The current entry is pushed only when the target type differs, so asking for the
            // page already shown adds no duplicate. Example: Main then VideoSelect leaves [Main]
            // on the stack, and Back pops Main.
            if (mCurrentInfo != null && !mCurrentInfo.isEqueal(viewinfo)) {
                mStack.push(mCurrentInfo);
            }
            showView(viewinfo);
        }

        /**
         * To check whether back function is available or not.
         */
        public boolean isEnablePrevious() {
            return !mStack.isEmpty();
        }

        /**
         * To display the previous option view of option dialog.
         */
        public boolean showPrevious() {
            // showView does not push, so each step back shrinks the stack by one. It returns true
            // even when showView returned early without changing the page.
            if (!mStack.isEmpty()) {
                ViewInfo prevct = mStack.pop();
                showView(prevct);
                return true;
            }
            return false;
        }

        /**
         * To delete the current option view.
         */
        private void removeCurrentView() {
            // onPaused runs while the page still holds its navigator, so it can release its own
            // resources (OptionVideoSelect releases its control there). unInit then makes the
            // page's navigation helpers no-ops. mCurrentInfo is cleared only when a page existed.
            if (mCurrentOptionView != null) {
                mCurrentOptionView.onPaused();
                mCurrentOptionView.unInit();
                mOptionContent.removeView(mCurrentOptionView);
                mCurrentOptionView = null;
                mCurrentInfo = null;
            }
        }

        /**
         * To display the specified option view of option dialog.
         */
        private void showView(ViewInfo viewinfo) {
            ViewType viewType = ViewType.Non;
            if (viewinfo != null) {
                viewType = viewinfo.mType;
            }

            // Requesting the type already shown keeps the existing page and its state untouched.
            if (mCurrentInfo != null && mCurrentInfo.isEqueal(viewinfo)) {
                return;
            }

            LogUtil.d("viewType = " + viewType);
            int inflateId;
            switch (viewType) {
            case Main:
                inflateId = R.layout.option_main;
                break;
            case SleepTimer:
                inflateId = R.layout.option_sleeptimer;
                break;
            case SlideShow:
                inflateId = R.layout.option_slideshow;
                break;
            case Alarm:
                inflateId = R.layout.option_alarm;
                break;
            case AlarmTimeSetting:
                inflateId = R.layout.alarm_time_setting;
                break;
            case AlarmSourceList:
                inflateId = R.layout.alarm_source_list;
                break;
            case AlarmSourceFavorite:
                inflateId = R.layout.alarm_source_favorite;
                break;
            case AlarmVolumeSetting:
                inflateId = R.layout.alarm_volume_setting;
                break;
            case Filter:
                inflateId = R.layout.option_filter;
                break;
            case DialogEnhancer:
                inflateId = R.layout.option_dialog_enhancer;
                break;
            case Dimmer:
                inflateId = R.layout.option_dimmer;
                break;
            case Tone:
                inflateId = R.layout.option_tone_control_avr;
                break;
            case Balance:
                inflateId = R.layout.option_balance_control_avr;
                break;
            case Subwoofer:
                inflateId = R.layout.option_subwoofer;
                break;
            case ChannelLevel:
                // On tablets channel level opens as a separate room dialog instead of a page. The
                // static holder prevents a second one, its dismiss listener clears the holder, and
                // the option dialog is dismissed. The current page and mCurrentInfo stay as they
                // were.
                if (SettingControl.isTablet(getContext())) {
                    if (StaticOptionView.getChannelLevelRoomDialog() != null) {
                        return;
                    }

                    ChannelLevelRoomDialog dialog = new ChannelLevelRoomDialog(getContext());
                    StaticOptionView.setChannelLevelRoomDialog(dialog);
                    dialog.refresh(mDlnaManager);
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                        @Override
                        public void onDismiss(DialogInterface arg0) {
                            StaticOptionView.setChannelLevelRoomDialog(null);
                        }
                    });
                    dialog.show();
                    dismissDialog();
                    return;
                } else {
                    inflateId = R.layout.option_channel_level;
                }
                break;
            case BluetoothTransmitter:
                inflateId = R.layout.option_bluetooth_transmitter;
                break;
            case AllZoneStereo:
                inflateId = R.layout.option_allzone_stereo;
                break;
            case VideoSelect:
                inflateId = R.layout.option_video_select;
                break;
            case PictureMode:
                inflateId = R.layout.option_picture_mode;
                break;
            case SpeakerPreset:
                inflateId = R.layout.option_speaker_preset;
                break;
            case DiracLiveFilter:
                inflateId = R.layout.option_dirac_live_filter;
                break;
            case ChannelLevelMonitoring:
                inflateId = R.layout.option_channel_level_monitoring;
                break;
            case AudioDelay:
                inflateId = R.layout.audiodelay_ver2_audio_options;
                break;
            default:
                throw new IllegalArgumentException();
            }

            // The old page is removed only after a layout has been chosen, so an unknown type or
            // the tablet path leaves the current page in place.
            removeCurrentView();

            mCurrentInfo = viewinfo;

            setTitlebarVisibility(View.VISIBLE);

            LayoutInflater inflater = LayoutInflater.from(getContext());
            // Inflated with the content area as parent for layout params but not attached; addView
            // below attaches it. The cast requires every listed layout's root to be an
            // OptionViewBase.
            mCurrentOptionView = (OptionViewBase)inflater.inflate(inflateId, mOptionContent, false);
            // Must come before the button refreshes, because isEnablePrevious reads the stack
            // through this navigator and would report false without it.
            mCurrentOptionView.initialize(OptionView.this.mViewChanger);
            refreshBackButton(mCurrentOptionView );
            refreshCloseButton(mCurrentOptionView);
            refreshTitle(mCurrentOptionView);
            mOptionContent.addView(mCurrentOptionView);
            // Runs after addView, so the page is already attached when it receives the stored
            // manager.
            mCurrentOptionView.updateStatus(mDlnaManager);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean isConsumed = false;

        if (mCurrentOptionView != null) {
            LogUtil.d("calling mCurrentOptionView.onKeyDown(keyCode, event)");
            isConsumed = mCurrentOptionView.onKeyDown(keyCode, event);
        }

        if (!isConsumed) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                LogUtil.d("calling mViewChanger.showPrevious()");
                isConsumed = mViewChanger.showPrevious();
            }
        }

        if (!isConsumed) {
            LogUtil.d("calling super.onKeyDown(keyCode, event)");
            return super.onKeyDown(keyCode, event);
        }

        return isConsumed;
    }

    @Override
    public void onPreViewRearrange(SaveStates saveStates) {
        LogUtil.IN();
        super.onPreViewRearrange(saveStates);
    }

    @Override
    public void onPostViewRearrange(SaveStates saveStates) {
        LogUtil.IN();
        super.onPostViewRearrange(saveStates);
    }

    /**
     * Base class about option view.
     *
     */
    public abstract static class OptionViewBase extends CommonRelativeLayout {
        private ViewChanger mViewChanger;

        public OptionViewBase(Context context) {
            super(context);
        }

        public OptionViewBase(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public OptionViewBase(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
        }

        public void initialize(ViewChanger viewChanger) {
            mViewChanger = viewChanger;
        }

        public void unInit() {
            mViewChanger = null;
        }

        /**
         * To get the id of title string.
         */
        public abstract int getTitleStringId();

        /**
         * To get the title string.
         */
        public abstract String getTitleString();

        public boolean isEnablePrevious() {
            if (mViewChanger != null) {
                return mViewChanger.isEnablePrevious();
            }
            return false;
        }

        /**
         * Close button visibility is decided by the app-wide setting, not by the page's position
         * in the stack.
         */
        public boolean isEnableClose() {
            return SettingControl.isEnableAlwaysOptionClose(getContext());
        }

        /**
         * An event occurs, if the title bar button is pressed.
         * @param pos Position of the button which was pressed.
         * @return Is true if not use fw standard controls,
         */
        public boolean onClickTitileButton(OptionTitlebar.ButtonPosition pos) {
            // Returning true stops OptionView's default Left (back) and Right (dismiss) handling
            // for that click.
            return false;
        }

        protected void setTitlebarVisibility(int visibility) {
            if (mViewChanger == null) {
                return;
            }

            mViewChanger.setTitlebarVisibility(visibility);
        }

        /**
         * To display the next option view of option dialog.
         */
        protected void showNext(ViewType viewinfo) {
            if (mViewChanger == null) {
                return;
            }

            mViewChanger.showNext(viewinfo);
        }

        /**
         * To display the next option view of option dialog.
         */
        protected void showNext(ViewInfo viewinfo) {
            if (mViewChanger == null) {
                return;
            }

            mViewChanger.showNext(viewinfo);
        }

        /**
         * To display the previous option view of option dialog.
         */
        protected boolean showPrevious() {
            if (mViewChanger != null) {
                return mViewChanger.showPrevious();
            }
            return false;
        }


        /**
         * To dismiss the dialog.
         */
        protected void dismissDialog(){
            if (mViewChanger == null) {
                return;
            }
            mViewChanger.dismissDialog();

        }

        /**
         * To check the Bttx status
         */
        protected void checkBttxStatus() {
            if (mViewChanger != null) {
                mViewChanger.checkBttxStatus();
            }
        }

        /*
         * To set the guard flag
         */
        private boolean mGuardFlag = false;

        public boolean isGuardFlag() {
            return mGuardFlag;
        }

        public void setGuardFlag(boolean mGuardFlag) {
            this.mGuardFlag = mGuardFlag;
        }

        /**
         * To start the guard against repeated operations
         */
        protected void startGuard() {
           LogUtil.IN();
            // new Handler() binds to the calling thread's Looper, so this must run on a thread
            // that has one, such as the UI thread. Each call posts its own delayFunc: calls at 0
            // ms and 100 ms clear the flag at 125 ms, only 25 ms after the second call.
            new Handler().postDelayed(delayFunc, 125);
            setGuardFlag(true);
        }

        /**
         * To stop the guard after the delay
         */
        protected final Runnable delayFunc = new Runnable() {

            @Override
            public void run() {
                stopGaurd();
            }
        };

        protected void stopGaurd() {
            LogUtil.IN();
            setGuardFlag(false);
        }


    }
}
