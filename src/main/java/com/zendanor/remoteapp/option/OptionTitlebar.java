/*
 * Builds a title bar with a title text and optional left and right buttons, found by id once
 * inflation ends. Both buttons report clicks here, and each click plays the click sound and tells
 * the registered listener which side was pressed. The title and button setters do nothing when the
 * matching child view is absent.
 */
package com.zendanor.remoteapp.option;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.widget.RelativeLayoutEx;

public class OptionTitlebar extends RelativeLayoutEx implements View.OnClickListener
{
    /**
     * Callback for title bar button presses; it receives only the side, not the view.
     */
    public interface OnListener
    {
        void OnClickButton(ButtonPosition position);
    }

    enum ButtonPosition{ Left, Right }

    private View      mLeftButton;
    private View      mRightButton;
    private TextView  mTitle;
    private OnListener mListener;

    public OptionTitlebar(Context context)
    {
        super(context);
        this.mLeftButton = null;
        this.mRightButton = null;
        this.mTitle = null;
    }

    public OptionTitlebar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.mLeftButton = null;
        this.mRightButton = null;
        this.mTitle = null;
    }

    public OptionTitlebar(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this.mLeftButton = null;
        this.mRightButton = null;
        this.mTitle = null;
    }

    public void setListener(OnListener listener)
    {
        mListener = listener;
    }

    /**
     * Child views can only be looked up once inflation is done, so title and button setters called
     * before this point do nothing. A layout without one of these ids leaves that field null, and
     * the setters then skip it.
     */
    @Override
    public void onFinishInflateEx()
    {
        super.onFinishInflateEx();
        mTitle = (TextView)findViewById(R.id.title);
        mLeftButton = findViewById(R.id.button_left);
        if(mLeftButton != null)
            mLeftButton.setOnClickListener(this);
        mRightButton = findViewById(R.id.button_right);
        if(mRightButton != null)
            mRightButton.setOnClickListener(this);
    }

    /**
     * The click sound plays even when no listener is set. A view other than the two buttons gets
     * no callback.
     */
    @Override
    public void onClick(View v)
    {
        SoundEffect.start(SoundEffect.CLICK);
        if(mListener != null) {
            ButtonPosition position = null;
            if(v == mRightButton) position = ButtonPosition.Right;
            else if(v == mLeftButton) position = ButtonPosition.Left;
            if(position != null)
                mListener.OnClickButton(position);
        }
    }

    /**
     * キャプションからリソースIDにて「タイトル」の文字列を設定する
     */
    public void setTitle(int resId)
    {
        if(mTitle != null)
            mTitle.setText(resId);
    }
    /**
     * 「タイトル」の文字列を設定する
     */
    public void setTitle(String title)
    {
        if(mTitle != null)
            mTitle.setText(title);
    }

    /**
     * Returns null for a null position or for a button the layout did not contain, which makes
     * both button setters no-ops in those cases.
     */
    private View getButton(ButtonPosition position)
    {
        View result = null;
        if(position != null) {
            switch (position) {
                case Left:
                    result = mLeftButton;
                    break;
                case Right:
                    result = mRightButton;
                    break;
            }
        }
        return result;
    }

    /**
     * Takes one of the View visibility constants, such as View.GONE.
     */
    public void setButtonVisible(ButtonPosition position, int visibility)
    {
        View button = getButton(position);
        if(button != null) button.setVisibility(visibility);
    }

    public void setButtonEnable(ButtonPosition position, boolean enabled)
    {
        View button = getButton(position);
        if(button != null) button.setEnabled(enabled);
    }
}
