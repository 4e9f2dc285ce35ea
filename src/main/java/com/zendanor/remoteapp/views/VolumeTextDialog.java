/*
 * Shows a small popup with a volume value, an optional unit and a headphone label, plus a down
 * arrow placed at a given touch point. Construction sets up a transparent window that does not dim
 * the screen and lets touches outside pass through, then inflates the default layout.
 * changeDialogLayout inflates another layout and restores the stored value text. While the dialog
 * that ZoneSelectDialog registers with EventRelayListener is showing, the background, arrow and
 * text colours switch to a zones variant. Call setScreenSize before setDialogPos, which offsets
 * the window from the centre of that rect and then shifts the arrow.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.widget.CommonDialog;

public class VolumeTextDialog extends CommonDialog {
    /**
     * Layout that setLayout inflates; it is zero only until setInitDialog assigns the default.
     */
    private int mLayoutResID = 0;
    private TextView mVolumeTextView;
    private TextView mVolumeHeadPhoeTextView;
    /**
     * Last value given to setSeekbarText, kept so that a newly inflated layout shows it again.
     */
    private String mVolumeValue;
    private TextView mVolumeUnitView;
    private ImageView mArrowDown;
    private int mDialogHeight;
    private View mMainView;
    private int mScreenWidth;
    private int mScreenHeight;
    /**
     * Reference area for the window offsets, replaced by setScreenSize; while it is still the
     * empty rect, the offsets equal the raw touch coordinates.
     */
    private Rect mScreenRect = new Rect();

    public VolumeTextDialog(Context context) {
        super(context);
        setInitDialog();
    }

    public VolumeTextDialog(Context context, int theme) {
        super(context, theme);
        setInitDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.IN();
    }

    @Override
    public void show() {
        super.show();
        LogUtil.IN();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        LogUtil.IN();
    }

    /**
     * Inflates mLayoutResID and fetches every view reference again, because the old views belonged
     * to the replaced content, then applies the style. When no zone select dialog has been
     * registered, styling is skipped and the layout keeps its own look.
     */
    private void setLayout() {
        setContentView(mLayoutResID);

        Resources res = getContext().getResources();
        mVolumeTextView = (TextView) findViewById(R.id.volumecontrol_volume_text);
        TextView volumeUnit = (TextView) findViewById(R.id.volumecontrol_volume_db);
        mVolumeHeadPhoeTextView = (TextView) findViewById(R.id.volumecontrol_headphone_text);
        if (null != mVolumeTextView) {
            mVolumeTextView.setText(mVolumeValue);
        }
        mVolumeUnitView = (TextView) findViewById(R.id.volumecontrol_volume_db);
        mArrowDown = (ImageView) findViewById(R.id.arrow_down);
        mMainView = findViewById(R.id.main_layout_all);

        if (null != res && null != EventRelayListener.getZoneSelectDialog()) {
            // The zones variant is used only while that dialog is on screen; a registered but
            // dismissed dialog gets the single-zone popover.
            if (true == EventRelayListener.getZoneSelectDialog().isShowing()) {
                if (null != mArrowDown) {
                    mArrowDown.setImageDrawable(res.getDrawable(R.drawable.volume_zones_popover_arrow_down));
                }
                if (null != mMainView) {
                    mMainView.setBackground(res.getDrawable(R.drawable.volume_zones_popover_background));

                }
                if (null != mVolumeTextView) {
                    mVolumeTextView.setTextColor(res
                            .getColor(R.color.volumecontrol_seekbar_textview_text_color_multi));
                }
                if (null != volumeUnit) {
                    volumeUnit.setTextColor(res
                            .getColor(R.color.volumecontrol_seekbar_textview_text_color_multi));
                }
            } else {
                if (null != mArrowDown) {
                    mArrowDown.setImageDrawable(res.getDrawable(R.drawable.volume_popover_arrow_down));
                }
                if (null != mMainView) {
                    mMainView.setBackground(res.getDrawable(R.drawable.volume_popover_background));
                }
                if (null != mVolumeTextView) {
                    mVolumeTextView.setTextColor(res
                            .getColor(R.color.volumecontrol_seekbar_textview_text_color));
                }
                if (null != volumeUnit) {
                    volumeUnit.setTextColor(res
                            .getColor(R.color.volumecontrol_seekbar_textview_text_color));
                }
            }
        }
    }

    /**
     * Caches the height of the decor view, which reads zero until the window has been laid out, so
     * call it after show.
     */
    public void setDialogHeight() {
        View decorView = getWindow().getDecorView();
        mDialogHeight = decorView.getHeight();
    }

    /**
     * Replaces the whole content view, so views found earlier are dropped and the saved value text
     * is applied again.
     */
    public void changeDialogLayout(int layoutResId) {
        mLayoutResID = layoutResId;
        setLayout();
    }

    /**
     * The text is stored before the view is updated so that a later layout change keeps it. A
     * second argument of 1 shows the headphone label and any other value hides it.
     */
    public void setSeekbarText(CharSequence text, int volumecontrol_virture) {
        mVolumeValue = String.valueOf(text);
        if (null != mVolumeTextView) {
            mVolumeTextView.setText(text);
        }
        if (volumecontrol_virture == 1) {
            mVolumeHeadPhoeTextView.setVisibility(View.VISIBLE);
        } else {
            mVolumeHeadPhoeTextView.setVisibility(View.GONE);
        }
    }

    public void setUnitTextVisible(boolean isShow) {
        if (null != mVolumeUnitView) {
            mVolumeUnitView.setVisibility(isShow ? View.VISIBLE : View.GONE);

        }
    }

    public void setScreenSize(Rect rect) {
        mScreenRect = rect;
    }

    /**
     * The horizontal centre is taken as right / 2 and the vertical centre as top plus half the
     * height. Example: a rect with right 1080, top 100 and bottom 1900 and a touch at (800, 600)
     * give x = 800 - 540 = 260 and y = 600 - (100 + 900) = -400.
     */
    public void setDialogPos(float x, float y) {
        mScreenWidth = (int) x - (mScreenRect.right / 2);
        mScreenHeight = (int) y - (mScreenRect.top + ((mScreenRect.bottom - mScreenRect.top) / 2));

        WindowManager.LayoutParams param = getWindow()
                .getAttributes();
        // Gravity 0 removes any edge anchoring set by the theme or by earlier calls.
        param.gravity = 0;
        param.x = mScreenWidth;
        param.y = mScreenHeight;
        getWindow().setAttributes(param);
        // The arrow is moved after the window so that it follows the same touch x.
        setDownArrowPos(x);
    }

    /**
     * When touch x is within half the popup width of a screen edge, the arrow is translated toward
     * that edge so it stays under the point; otherwise it stays centred. If the main layout view
     * is missing, a centring layout rule is used instead.
     */
    public void setDownArrowPos(float x) {
        if (null != mArrowDown) {
            if (null != mMainView) {
                Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                int width = size.x;
                // Left edge example: a popup width of 400 and x = 150 give a translation of 150 -
                // 200 = -50.
                if (x < (mMainView.getWidth()/2)) {
                    mArrowDown.setTranslationX(x - (mMainView.getWidth() / 2));
                } else if ((width - x) < (mMainView.getWidth()/2)) {
                    mArrowDown.setTranslationX((mMainView.getWidth() / 2) - (width - x));
                } else {
                    mArrowDown.setTranslationX(0);
                }
                return;
            }

            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mArrowDown
                    .getLayoutParams();
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            mArrowDown.setLayoutParams(lp);
        }
    }

    private void setInitDialog() {
        // An ARGB value with zero alpha makes the window background fully transparent.
        ColorDrawable cd = new ColorDrawable(0x000000);
        getWindow().setBackgroundDrawable(cd);
        // Turning off dimming and setting FLAG_NOT_TOUCH_MODAL let the popup float over the screen
        // while touches outside reach the windows behind it.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        setCanceledOnTouchOutside(false);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        // This must run before setLayout below, because a window feature cannot be requested once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mLayoutResID = R.layout.volumecontrol_seekbar_textview;
        setLayout();
    }
}
