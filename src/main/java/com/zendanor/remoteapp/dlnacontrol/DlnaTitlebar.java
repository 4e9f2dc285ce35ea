/*
 * Custom title bar with a left slot, a right slot and a centre title, where each slot shows either
 * an image view or a text view. setButtonType records which ButtonType a slot holds and switches
 * the visible view. A tap on a slot goes through executeButton, which offers the tap to the
 * registered LeftRightButtonsListener first and runs the built-in executeAction only when the
 * listener returns false. refresh supplies the DlnaManagerCommon, clears the paused flag and shows
 * the renderer's friendly name unless the title was made static, and onPaused blocks click
 * handling until the next refresh.
 */
package com.zendanor.remoteapp.dlnacontrol;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.views.LeftRightButtons.ButtonType;
import com.zendanor.remoteapp.views.LeftRightButtonsListener;
import com.zendanor.remoteapp.widget.CommonRelativeLayout;
import com.zendanor.remoteapp.widget.VariableSizeTextView;

public class DlnaTitlebar extends CommonRelativeLayout implements View.OnClickListener
{
    /**
     * Selects which slot a call refers to; executeButton and getButtonType treat any value other
     * than LEFT as RIGHT.
     */
    public enum ButtonPosition {
        LEFT,
        RIGHT
    };

    private TextView mLeftText = null;
    private TextView mRightText = null;
    private ImageView mLeftImage = null;
    private ImageView mRightImage = null;
    private VariableSizeTextView mTitleText = null;
    /**
     * Current type for each slot, null until setButtonType is first called for that slot, and read
     * on every tap.
     */
    private ButtonType mCurrenButtonTypeLeft;
    private ButtonType mCurrenButtonTypeRight;
    private LeftRightButtonsListener mTitlebarListener = null;
    /**
     * Set only by refresh, and read by the HOME_BACK action and onRendererConnectionChanged, so
     * refresh must run before either of those.
     */
    private DlnaManagerCommon mDlnaManagerCommon;
    /**
     * True from onPaused until the next refresh; while it is set, onClick plays the click sound
     * but runs no button.
     */
    private boolean mIsPaused = false;
    /**
     * When true, refresh and onRendererConnectionChanged leave the title alone, so a title set by
     * a caller is not replaced by the renderer name.
     */
    private boolean mIsTitleStatic = false;

    public DlnaTitlebar(Context context) {
        super(context);
    }

    public DlnaTitlebar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DlnaTitlebar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onPaused() {
        super.onPaused();
        mIsPaused = true;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The layout must contain all five ids, because a missing one leaves a null field and the
        // setOnClickListener call below throws.
        mLeftImage = (ImageView)findViewById(R.id.left_image);
        mRightImage = (ImageView)findViewById(R.id.right_image);
        mLeftText = (TextView)findViewById(R.id.left_text);
        mRightText = (TextView)findViewById(R.id.right_text);
        mTitleText = (VariableSizeTextView)findViewById(R.id.titlebar_title);

        mLeftImage.setOnClickListener(this);
        mRightImage.setOnClickListener(this);
        mLeftText.setOnClickListener(this);
        mRightText.setOnClickListener(this);
        // The title is registered as well, but onClick matches neither slot for it, so tapping the
        // title only plays the click sound.
        mTitleText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The sound plays before the pause check, so it is heard even when the tap is ignored.
        SoundEffect.start(SoundEffect.CLICK);
        if (mIsPaused == false) {
            if (v.equals(mLeftImage) || v.equals(mLeftText)) {
                executeButton(ButtonPosition.LEFT);
            } else if (v.equals(mRightImage) || v.equals(mRightText)) {
                executeButton(ButtonPosition.RIGHT);
            }
        }
    }

    /**
     * Returns true if the listener consumed the tap or executeAction handled the type. Example:
     * the left type is NOW_PLAYING and the listener returns false, so executeAction starts
     * playback and returns true; if the listener returns true, executeAction is skipped. A NONE
     * slot returns false when the listener does not consume the tap. Unlike onClick, this method
     * ignores mIsPaused.
     */
    public boolean executeButton(ButtonPosition pos) {
        ButtonType ret = ButtonType.NONE;
        ButtonType myType = ButtonType.NONE;
        if(pos == ButtonPosition.LEFT) {
            myType = mCurrenButtonTypeLeft;
        } else {
            myType = mCurrenButtonTypeRight;
        }
        boolean ret2 = doButtonTap(pos,myType);

        // ret holds the type to run locally, or NONE when the listener has already handled the
        // tap.
        if (ret2 == true) ret = ButtonType.NONE;
        else ret = myType;
        if (ret != ButtonType.NONE) {
            ret2 = executeAction(ret);
        }
        return ret2;
    }

    /**
     * Returns false when no listener is set, which lets executeButton fall through to
     * executeAction.
     */
    private boolean doButtonTap(ButtonPosition pos,ButtonType type) {
        boolean ret = false;
        if (mTitlebarListener != null) {
            switch (pos) {
                case LEFT:
                    ret = mTitlebarListener.onLeftButtonTap(type);
                    break;
                case RIGHT:
                    ret = mTitlebarListener.onRightButtonTap(type);
                    break;
            }
        }
        return ret;
    }

    /**
     * Uses the same listener-first rule as executeButton, but the result of executeAction is
     * discarded.
     */
    public void executeLeftButtonAction() {
        ButtonType ret = ButtonType.NONE;
        if (mTitlebarListener == null || mTitlebarListener.onLeftButtonTap(mCurrenButtonTypeLeft) == false) {
            ret = mCurrenButtonTypeLeft;
        }
        if (ret != ButtonType.NONE) {
            executeAction(ret);
        }
    }

    public void executeRightButtonAction() {
        ButtonType ret = ButtonType.NONE;
        if (mTitlebarListener == null || mTitlebarListener.onRightButtonTap(mCurrenButtonTypeRight) == false) {
            ret = mCurrenButtonTypeRight;
        }
        if (ret != ButtonType.NONE) {
            executeAction(ret);
        }
    }

    public void setTitlebarListener(LeftRightButtonsListener listener) {
        mTitlebarListener = listener;
    }

    public ButtonType getButtonType(ButtonPosition pos) {
        if(pos == ButtonPosition.LEFT) {
            return mCurrenButtonTypeLeft;
        } else {
            return mCurrenButtonTypeRight;
        }
    }

    /**
     * The type is stored even when the views are null, and then the method chooses image or text.
     * DONE, DELETE and REFRESH also load their own drawable. HOME_FLIP, HOME_BACK, BACK and
     * SERVERS show the image view with whatever drawable it already holds. CLOSE and NOW_PLAYING
     * show text, and NONE or any unlisted type hides both views.
     */
    public void setButtonType(ButtonPosition pos,ButtonType type) {
        TextView textview = null;
        ImageView imageview = null;
        switch(pos) {
            case LEFT:
                textview = mLeftText;
                imageview = mLeftImage;
                mCurrenButtonTypeLeft = type;
                break;
            case RIGHT:
                textview = mRightText;
                imageview = mRightImage;
                mCurrenButtonTypeRight = type;
                break;
        }

        // Both views are still null before onFinishInflate; in that case only the type is
        // recorded.
        if (textview != null && imageview != null) {
            switch (type) {
                case HOME_FLIP:
                    imageview.setVisibility(View.VISIBLE);
                    textview.setVisibility(View.INVISIBLE);
                    break;
                case HOME_BACK:
                    imageview.setVisibility(View.VISIBLE);
                    textview.setVisibility(View.INVISIBLE);
                    break;
                case DONE:
                    imageview.setVisibility(View.VISIBLE);
                    textview.setVisibility(View.INVISIBLE);
                    imageview.setImageResource(R.drawable.button_done);
                    break;
                case CLOSE:
                    imageview.setVisibility(View.INVISIBLE);
                    textview.setVisibility(View.VISIBLE);
                    textview.setText(R.string.wd_text_btn_close);
                    // All-caps is never switched off again, so it also applies if this slot later
                    // shows the NOW_PLAYING text.
                    textview.setAllCaps(true);
                    break;
                case DELETE:
                    imageview.setVisibility(View.VISIBLE);
                    textview.setVisibility(View.INVISIBLE);
                    imageview.setImageResource(R.drawable.button_delete_playlist);
                    break;
                case NOW_PLAYING:
                    imageview.setVisibility(View.INVISIBLE);
                    textview.setVisibility(View.VISIBLE);
                    textview.setText(R.string.wd_now_playing);
                    break;
                case BACK:
                    imageview.setVisibility(View.VISIBLE);
                    textview.setVisibility(View.INVISIBLE);
                    break;
                case REFRESH:
                    imageview.setVisibility(View.VISIBLE);
                    textview.setVisibility(View.INVISIBLE);
                    imageview.setImageResource(R.drawable.navigation_button_refresh);
                    break;
                case SERVERS:
                    imageview.setVisibility(View.VISIBLE);
                    textview.setVisibility(View.INVISIBLE);
                    break;
                case NONE:
                default:
                    imageview.setVisibility(View.INVISIBLE);
                    textview.setVisibility(View.INVISIBLE);
                    break;
            }
        }
    }

    public void setButtonType(ButtonType left,ButtonType right) {
        setButtonType(ButtonPosition.LEFT,left);
        setButtonType(ButtonPosition.RIGHT,right);
    }

    /**
     * Built-in handling used when the listener declines a tap. It returns true only for HOME_BACK,
     * NOW_PLAYING and BACK; null and every other type do nothing here and return false.
     */
    public boolean executeAction(ButtonType type) {
        LogUtil.d("Button type:" + type);
        boolean ret = false;
        if (type == null) {
            return false;
        }
        switch (type) {
            case HOME_FLIP:
                break;
            case HOME_BACK: {
                    ControlMediaServer control = DlnaStatusHolder.getDlnaControl();
                    // The home command is sent only to an AV receiver while local music is not
                    // playing, yet the action reports itself handled in every case.
                    if (mDlnaManagerCommon.getRenderer().isTypeAvReceiver() && !DlnaStatusHolder.isLocalMusic()) {
                    control.netUdbHome();
                    }
                    ret = true;
                }
                break;

            case NOW_PLAYING:
                {
                    ControlMediaServer control = DlnaStatusHolder.getDlnaControl();
                    control.startPlayback();
                    ret = true;
                }
                break;

            case BACK:
                ret = true;
                break;

            case DONE:
                break;

            case CLOSE:
                break;

            case REFRESH:
                    break;

            case SERVERS:
                break;

            case NONE:
                break;
            default:
                break;
        }
        return ret;
    }

    @Override
    public void refresh(DlnaManagerCommon dlnaManagerCommon) {
        // Clearing the pause flag here re-enables onClick after onPaused.
        mIsPaused = false;
        mDlnaManagerCommon = dlnaManagerCommon;
        RendererInfo rendererInfo = mDlnaManagerCommon.getRenderer();
        // A null renderer leaves the previous title in place.
        if (rendererInfo != null && !mIsTitleStatic) {
            mTitleText.setText(rendererInfo.getFriendlyName());
        }
        mTitleText.setText(mTitleText.getText());
    }

    @Override
    public void onRendererConnectionChanged(boolean isConnect) {
        // On disconnect the title is left unchanged.
        if (isConnect && !mIsTitleStatic) {
            mTitleText.setText(mDlnaManagerCommon.getRenderer().getFriendlyName());
        }
    }

    /**
     * Passing false lets the next refresh or connection change replace the title with the renderer
     * name again.
     */
    public void setTitleStatic(boolean isStatic) {
        mIsTitleStatic = isStatic;
    }

    /**
     * Sets the text and locks it in one step, going through setAutoSizedText rather than setText.
     */
    public void setTitleTextStatic(CharSequence text) {
        mIsTitleStatic = true;
        mTitleText.setAutoSizedText(text);
    }

    public void setTitleTextStatic(int resid) {
        mIsTitleStatic = true;
        mTitleText.setAutoSizedText(resid);
    }

    public VariableSizeTextView getTitleText() {
        return mTitleText;
    }
}
