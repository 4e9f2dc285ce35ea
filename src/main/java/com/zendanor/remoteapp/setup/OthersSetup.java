/*
 * Turns a screen into a remote pad: four buttons and a direction pad each send a fixed cursor code
 * to the device through HomeControl. A menu flag is kept in the view, flipped only by the setup
 * button, and sent with every code. initialize must run first to find the views, wire the
 * listeners and fetch the HomeControl; until it returns a non-null control, presses only play the
 * click sound.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.views.DirectionButton;
import com.zendanor.remoteapp.views.DirectionButtonListener;

import java.util.Locale;

public class OthersSetup extends Setup.SetupViewBase implements View.OnClickListener {

    private Button mButtonSetup;
    private Button mButtonOption;
    private Button mButtonInfo;
    private Button mButtonBack;
    
    private HomeControl mHomeControl = null;
    /**
     * Toggled on each setup-button press and passed with every later cursor call; it starts false
     * and is never reset here.
     */
    private boolean mMenuOnOf = false;

    @Override
    public void initialize(Object arg) {
        // May be null; every send checks for null, so the buttons still click but send nothing.
        mHomeControl = getHomeControl(this);
        mButtonSetup = (Button) findViewById(R.id.button_setup);
        mButtonSetup.setOnClickListener(this);

        mButtonOption = (Button) findViewById(R.id.button_option);
        mButtonOption.setOnClickListener(this);

        mButtonInfo = (Button) findViewById(R.id.button_info);
        mButtonInfo.setOnClickListener(this);

        mButtonBack = (Button) findViewById(R.id.button_back);
        mButtonBack.setOnClickListener(this);
        
        DirectionButton cursor = (DirectionButton) findViewById(R.id.cursor);
        cursor.setDirectionButtonListener(new LocalDirectionButtonListener());
        
        // Rewrites each label in upper case using the device's default locale, so case rules
        // follow the user's language.
        toUpperCaseButtonText(mButtonSetup);
        toUpperCaseButtonText(mButtonOption);
        toUpperCaseButtonText(mButtonInfo);
        toUpperCaseButtonText(mButtonBack);
    }
    
    @Override
    public int getTitle() {
        return R.string.wd_remote_control;
    }
    
    @Override
    public CharSequence getTitleVariable() {
        return null;
    }

    public OthersSetup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    private void toUpperCaseButtonText(Button button) {
        String all_uppercase = button.getText().toString().toUpperCase(Locale.getDefault());
        button.setText(all_uppercase);
    }
    
    /**
     * The click sound plays on every press, even when no HomeControl is available.
     */
    @Override
    public void onClick(View v) {

        SoundEffect.start(SoundEffect.CLICK);

        if (mHomeControl != null) {
            if (v.equals(mButtonSetup)) {
                // The flag flips before the call, so the first press sends code 17 with true.
                mMenuOnOf = !mMenuOnOf;
                mHomeControl.cursor(17, mMenuOnOf);
            } else if (v.equals(mButtonOption)) {
                mHomeControl.cursor(18, mMenuOnOf);
            } else if (v.equals(mButtonBack)) {
                mHomeControl.cursor(6, mMenuOnOf);
            } else if (v.equals(mButtonInfo)) {
                mHomeControl.cursor(20, mMenuOnOf);
            }
        }
    }

    /**
     * Maps each direction-pad gesture to its own cursor code, sending the current menu flag with
     * it.
     */
    private class LocalDirectionButtonListener implements DirectionButtonListener {

        @Override
        public void onTapUp() {
            LogUtil.IN();
            if (mHomeControl != null) {
                mHomeControl.cursor(3, mMenuOnOf);
            }
        }

        @Override
        public void onTapDown() {
            LogUtil.IN();
            if (mHomeControl != null) {
                mHomeControl.cursor(4, mMenuOnOf);
            }
        }

        @Override
        public void onTapLeft() {
            if (mHomeControl != null) {
                mHomeControl.cursor(1, mMenuOnOf);
            }
        }

        @Override
        public void onTapRight() {
            LogUtil.IN();
            if (mHomeControl != null) {
                mHomeControl.cursor(2, mMenuOnOf);
            }
        }

        @Override
        public void onTapEnter() {
            LogUtil.IN();
            if (mHomeControl != null) {
                mHomeControl.cursor(5, mMenuOnOf);
            }
        }

        /**
         * Closing sends menuOffCursor but leaves mMenuOnOf unchanged.
         */
        @Override
        public void closeView() {
            LogUtil.IN();
            if (mHomeControl != null) {
                mHomeControl.menuOffCursor();
            }
        }
    }
}
