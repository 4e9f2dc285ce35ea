/*
 * Runs the top bar of the playback screen: a marquee title, a left button and a right button whose
 * role is chosen by ButtonType. Clicks go to a ControlBase held through a weak reference. The left
 * button closes the control, or for NetUSB with the left cursor enabled sends cursor-left once and
 * blocks repeats until a ten-second timer clears the block. The right button either opens the
 * favorites list dialog or adds the current item to favorites, through a popup or a direct
 * registration followed by a toast. initialize must run after inflation, and the rearrange
 * callbacks save and restore the button type, favorite flag and left-cursor flag.
 */
package com.zendanor.remoteapp.playback;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.settings.SaveStates;
import com.zendanor.remoteapp.widget.MarqueeLinearLayout;
import com.zendanor.remoteapp.widget.OrientationChangeInterface;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

/**
 * {@link Titlebar}は、再生画面の共通部分となる画面上部のレイアウトでタイトル、お気に入りボタン、カーソルキーなどで構成される。
 */
public class Titlebar extends RelativeLayout implements View.OnClickListener, OrientationChangeInterface {

    /**
     * Non hides the right button, FavoritePb makes it open the favorites list dialog, and Favorite
     * makes it add the current item.
     */
    public enum ButtonType {
        Non,
        Favorite,
        FavoritePb,
    }
    private MarqueeLinearLayout mTitle;
    private ImageView mLeft;
    private ImageView mRight;
    private WeakReference<ControlBase> mControl;
    private ButtonType mRightButtonType;
    /**
     * Set when a direct registration is made, after which Favorite clicks do nothing until
     * onFavoritesRegisterd clears it.
     */
    private boolean mIsFavorite = false;
    private boolean mIsLeftCursorNeeded = false;
    private Timer mKillingResetTimer;

    private static final String KEY_SAVE_RIGHTBUTTON_TYPE = "Key_Save_Titlebar_RightButtonType";
    private static final String KEY_SAVE_IS_FAVORITE = "Key_Save_Titlebar_IsFavorite";
    private static final String KEY_SAVE_IS_LEFTCURSOR_NEEDED = "Key_Save_Titlebar_IsLeftCursorNeeded";

    private static final int NOTIFY_DURATION = 2000;
    /**
     * Milliseconds before a NetUsbPlayer's killing flag is cleared after a cursor-left press.
     */
    private static final int TIMER_DURATION = 10000;
    private Toast mToast = null;

    /**
     * {@code Titlebar}の新しいインスタンスを初期化する。
     * {@link #initialize()}を必ず呼ぶこと。
     *
     * @param context
     *            {@link Context}
     */
    public Titlebar(Context context) {
        super(context);
    }

    /**
     * {@code Titlebar}の新しいインスタンスを初期化する。
     * {@link #initialize()}を必ず呼ぶこと。
     *
     * @param context
     *            {@link Context}
     * @param attrs
     *            {@link AttributeSet}
     */
    public Titlebar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 再生画面のタイトルバーを生成する。
     */
    public void initialize() {

        mTitle = (MarqueeLinearLayout) findViewById(R.id.titlebar_title);
        mLeft = (ImageView) findViewById(R.id.titlebar_left);
        mLeft.setClickable(true);
        mLeft.setOnClickListener(this);
        mRight = (ImageView) findViewById(R.id.titlebar_right);
        mRight.setClickable(true);
        mRight.setOnClickListener(this);

        // The right button starts hidden; this also replaces any type set before initialize, since
        // mRight was null then.
        setRightButtonType(ButtonType.Non);
    }

    public void setPlayback(ControlBase control) {
        mControl = new WeakReference<ControlBase>(control);
    }

    @Override
    public void onClick(View v) {
        // The click sound plays even when no control is attached or it has been collected.
        SoundEffect.start(SoundEffect.CLICK);

        if(mControl == null) {
            return;
        }
        ControlBase base = mControl.get();
        if( base == null) {
            return;
        }

        if (v.equals(mLeft)) {
            doLeftButton();
        } else if (v.equals(mRight)) {
            switch (mRightButtonType) {
                case FavoritePb:
                    base.showFavoriteRegisterCallListDialog();
                    break;
                case Favorite:
                    // A pending direct registration blocks repeat taps.
                    if( mIsFavorite)
                        break;

                    RendererInfo info = null;
                    // DMCと接続されていない場合は何もしない
                    try {
                        info = base.getRenderer();
                    } catch(IllegalStateException e) {
                        break;
                    }
                    // Renderers that accept system favorites, with a NetUsbPlayer or ContentPlayer
                    // control, get the popup; otherwise the item is registered directly and the
                    // result code picks the toast.
                    if(info.isAvailableAddToSystemFavorite()
                            && (base instanceof NetUsbPlayer || base instanceof ContentPlayer)){

                        base.getFavoriteNumber();
                        base.showFavoritePopup(base.createFavoritePopup());

                    } else {
                        // Set before registering, so a tap arriving during registration is already
                        // blocked.
                        mIsFavorite = true;
                        showNotifyAddtoFavorite(base.registFavorite());
                    }
                // The Favorite case runs on into default, which only breaks.
                default:
                    break;
            }
        }
    }

    protected void cancelKillingResetTimer() {
        if (mKillingResetTimer != null) {
            mKillingResetTimer.cancel();
            mKillingResetTimer = null;
        }
    }

    public void doLeftButton() {
        if(mControl == null) {
            return;
        }
        ControlBase base = mControl.get();
        if( base == null) {
            return;
        }

        // Only a NetUsbPlayer with the left cursor enabled takes the cursor path; every other case
        // closes the control with kill.
        if (base instanceof NetUsbPlayer && mIsLeftCursorNeeded) { // NetUSB
            // For a model type of zero or more playing internet radio, the button goes to the top
            // when the player was opened from NetUSB, and otherwise closes it.
            if (base.mManagerCommon.getRenderer().getModelType() >= 0) {
                NetUsbPlayer temp = (NetUsbPlayer) base;
                if (temp.isInternetRadio()) {
                    if (temp.getFromNetUsb()) {
                        temp.top();
                    } else {
                        base.kill();
                    }
                    return;
                }
            }

            NetUsbPlayer netUsb = (NetUsbPlayer) base;
            // isKilling acts as a gate: the first press sends cursorLeft and sets it, and later
            // presses do nothing until the timer clears it.
            if (!netUsb.isKilling()) {
                netUsb.cursorLeft();
                netUsb.setIsKilling(true);
                // Any earlier timer is cancelled first, so only the newest ten-second window can
                // clear the flag.
                cancelKillingResetTimer();
                setKillingResetTimer(netUsb);
            }
        } else {
            base.kill();
        }
    }

    /**
     * KillingResetTimerの設定処理
     */
    protected void setKillingResetTimer(final NetUsbPlayer player) {
        // A non-daemon Timer runs the task on its own thread, so setIsKilling(false) is called off
        // the UI thread; the task cancels its timer after one run so that thread ends.
        final Timer timer = new Timer(false);
        mKillingResetTimer = timer;
        mKillingResetTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                player.setIsKilling(false);
                timer.cancel();
            }
        }, TIMER_DURATION);
    }

    /**
     * Result 1 means added, 2 already registered and 3 list full; any other value shows nothing,
     * and any earlier toast is cancelled so only one shows at a time.
     */
    private void showNotifyAddtoFavorite(int respond) {

        if (mToast != null) {

            mToast.cancel();
            mToast = null;
        }

        switch (respond) {

            case 1: // 登録完了
                mToast = Toast.makeText(getContext(), R.string.wd_online_favorite_added, NOTIFY_DURATION);
                break;
            case 2: // 登録済み
                mToast = Toast.makeText(getContext(), R.string.wd_online_already_exists, NOTIFY_DURATION);
                break;
            case 3: // リスト満杯
                mToast = Toast.makeText(getContext(), R.string.wd_online_favorite_list_full, NOTIFY_DURATION);
                break;
            default:
                break;
        }

        if (mToast != null) {

            mToast.setGravity(Gravity.CENTER, 0, 0);
            mToast.show();
        }
    }

    public void setRightButtonType(ButtonType buttonType) {

        // A null type is treated as Non, and the type is stored even when the button view does not
        // exist yet.
        if (buttonType == null) {

            buttonType = ButtonType.Non;
        }
        mRightButtonType = buttonType;
        if (mRight == null) {

            return;
        }

        switch (mRightButtonType) {

        case Non:
            default: {

                mRight.setVisibility(View.INVISIBLE);
                break;
            }
        case FavoritePb:
            mRight.setImageResource(R.drawable.select_icon_favorites);
            mRight.setVisibility(View.VISIBLE);
            break;

        case Favorite:
            mRight.setImageResource(R.drawable.select_icon_addfavorites);
            mRight.setVisibility(View.VISIBLE);
            break;
        }
    }

    public void setTitleLine(CharSequence title) {
        if (mTitle != null) {
            mTitle.removeAllViews();
        }
        // Clearing first means the title area always holds just the one new TextView.
        setTitleView((String) title);
    }

    public void setTitleLine(int titleId) {
        if (mTitle != null) {
            mTitle.removeAllViews();
        }
        String title = getResources().getString(titleId);
        setTitleView(title);
    }

    /**
     * 再生画面のタイトルバーにタイトルを設定する。
     *
     * @param line1
     *            タイトル
     */
    public void setTitleView(String line1) {

        LogUtil.d("title=" + line1);
        if (mTitle != null) {
            mTitle.removeAllViews();
        }

        TextView titleView = createTextView(
                line1, getResources().getDimensionPixelSize(R.dimen.playback_common_titlebar_textsize), false);

        mTitle.addView(titleView);
    }

    public void onFavoritesRegisterd() {
        mIsFavorite = false;
    }

    void setNetUsbLeftCursor(boolean isNeeded) {
        mIsLeftCursorNeeded = isNeeded;
    }

    public boolean getNetUsbLeftCursor() {
        return mIsLeftCursorNeeded;
    }

    private TextView createTextView(String title, int size, boolean isDefault) {
        TextView textView = new TextView(getContext());
        textView.setText(title);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(getResources().getColor(R.color.text_color));
        textView.setIncludeFontPadding(false);
        // Bold only for callers passing true; the title path passes false.
        if (isDefault) {
            textView.setTypeface(Typeface.DEFAULT_BOLD);
        }
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setSingleLine();
        // The size is applied in pixels because callers pass getDimensionPixelSize values.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        return textView;
    }

    @Override
    public void onPreViewRearrange(SaveStates savedState) {
        if (mTitle != null) {
            // The marquee title saves its own state beside the three values below.
            mTitle.onPreViewRearrange(savedState);
        }
        savedState.save(this, KEY_SAVE_RIGHTBUTTON_TYPE, mRightButtonType);
        savedState.save(this, KEY_SAVE_IS_FAVORITE, mIsFavorite);
        savedState.save(this, KEY_SAVE_IS_LEFTCURSOR_NEEDED, mIsLeftCursorNeeded);
    }

    @Override
    public void onPostViewRearrange(SaveStates savedState) {
        if (mTitle != null) {
            mTitle.onPostViewRearrange(savedState);
        }
        mRightButtonType = (ButtonType) savedState.getClassValue(this, KEY_SAVE_RIGHTBUTTON_TYPE,
                ButtonType.class);

        // The restored type is applied to the button only when a value was saved.
        if (mRightButtonType != null) {
            setRightButtonType(mRightButtonType);
        }
        mIsFavorite = savedState.getBoolValue(this, KEY_SAVE_IS_FAVORITE, mIsFavorite);
        mIsLeftCursorNeeded = savedState.getBoolValue(this, KEY_SAVE_IS_LEFTCURSOR_NEEDED, mIsLeftCursorNeeded);
    }

    @Override
    public void doChangeOrientataion() {
    }
}
