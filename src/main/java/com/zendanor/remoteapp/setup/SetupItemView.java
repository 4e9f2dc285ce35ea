/*
 * A checkable setup-menu row that shows a label, up to four value texts, a forward arrow and a
 * gray overlay. Its child views are looked up once in onFinishInflateEx, and every setter quietly
 * does nothing if its view was not found, while the getters read their views without a null check.
 * Checking a row bolds its label. When getSettingScreenPain returns more than 1, the arrow is
 * shown only on the checked row. Disabling the row shows the gray overlay.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.widget.CheckableRelativeLayoutEx;
import com.zendanor.remoteapp.widget.FontFitTextView;

public class SetupItemView extends CheckableRelativeLayoutEx {

    private FontFitTextView mText = null;
    private TextView mValueText = null;
    private TextView mSecondValueText = null;
    private TextView mThirdValueText = null;
    private TextView mFourthValueText = null;
    private View mArrow = null;
    private View mGrayoutView = null;

    public SetupItemView(Context context) {
        super(context);
    }

    public SetupItemView(Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflateEx() {
        super.onFinishInflateEx();
        // These lookups run after inflation, so any setter called before this point is a no-op
        // because the fields are still null.
        mText = (FontFitTextView) findViewById(R.id.item_text);
        mValueText = (TextView) findViewById(R.id.value);
        mSecondValueText = (TextView) findViewById(R.id.secondvalue);
        mThirdValueText = (TextView) findViewById(R.id.thirdvalue);
        mFourthValueText = (TextView) findViewById(R.id.fourthvalue);
        mArrow = findViewById(R.id.btn_next);
        mGrayoutView = findViewById(R.id.gray_background);

        /* In a multi-pane setup screen the arrow stays hidden until the item is checked */
        if( SettingControl.getSettingScreenPain(getContext()) > 1 ) {
            setArrowVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The superclass is updated first, then the overlay follows the flag: disabled makes it
        // VISIBLE over the row, and enabled makes it GONE so it takes no space.
        super.setEnabled(enabled);
        if( enabled ) {
            setGrayoutViewVisibility( View.GONE );
        } else {
            setGrayoutViewVisibility( View.VISIBLE );
        }
    }

    public void setText(int stringId) {
        if (mText != null) {
            mText.setText(stringId);
        }
    }

    public void setText(String text) {
        if (mText != null) {
            mText.setText(text);
        }
    }

    public void setValue(String value) {
        if (mValueText != null) {
            mValueText.setText(value);
        }
    }

    public void setValue(int stringId) {
        if (mValueText != null) {
            mValueText.setText(stringId);
        }
    }

    public String getValue() {
        // Precondition: onFinishInflateEx must have found the value view, since there is no null
        // guard here, unlike the setters.
        return (String)mValueText.getText();
    }

    public void setSecondValue(String value) {
        if (mSecondValueText != null) {
            mSecondValueText.setText(value);
        }
    }

    public void setSecondValue(int stringId) {
        if (mSecondValueText != null) {
            mSecondValueText.setText(stringId);
        }
    }

    public String getSecondValue() {
        return (String)mSecondValueText.getText();
    }

    public void setThirdValue(String value) {
        if (mThirdValueText != null) {
            // The String overload also forces the third value visible, while the resource-id
            // overload at setThirdValue(int) leaves its visibility unchanged.
            mThirdValueText.setVisibility(VISIBLE);
            mThirdValueText.setText(value);
        }
    }

    public void setFourthValue(String value) {
        if (mFourthValueText != null) {
            mFourthValueText.setVisibility(VISIBLE);
            mFourthValueText.setText(value);
        }
    }

    public void setThirdValue(int stringId) {
        if (mThirdValueText != null) {
            mThirdValueText.setText(stringId);
        }
    }

    public String getThirdValue() {
        return (String)mThirdValueText.getText();
    }

    public String getFourthValue() {
        return (String)mFourthValueText.getText();
    }

    private void setArrowVisibility(int visibility) {
        if (mArrow != null) {
            mArrow.setVisibility(visibility);
        }

    }

    public void setGrayoutViewVisibility(int visibility) {
        if (mGrayoutView != null) {
            mGrayoutView.setVisibility(visibility);
        }
    }

    @Override
    public void setChecked(boolean checked) {
        // For example, setChecked(true) with getSettingScreenPain returning 2 bolds the label and
        // shows the arrow; with 1 the arrow keeps whatever visibility the layout gave it.
        setTextStyle(checked ? Typeface.BOLD : Typeface.NORMAL);
        if( SettingControl.getSettingScreenPain(getContext()) > 1 ) {
            setArrowVisibility(checked ? View.VISIBLE : View.INVISIBLE);
        }
        super.setChecked(checked);
    }

    private void setTextStyle(int style) {
        if (mText != null) {
            // Passing a null typeface with a style makes TextView use the default font family in
            // that style, BOLD or NORMAL.
            mText.setTypeface(null, style);
        }
    }
}
