/*
 * Layout frame that looks up its title bar, main content container and tab bar by id and offers
 * pass-through setters for them, so callers can configure the frame without holding the child
 * views. initViews runs from every constructor and again from onFinishInflateEx; the later call
 * picks up children that only exist once inflation has finished. Each wrapper checks its target
 * for null and, when that child is absent, does nothing or returns false or null.
 */
package com.zendanor.remoteapp.dlnacontrol;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.service.ContentPlayerQueueManager;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.views.BrowseModeDialog;
import com.zendanor.remoteapp.views.LeftRightButtons;
import com.zendanor.remoteapp.views.LeftRightButtonsListener;
import com.zendanor.remoteapp.widget.RelativeLayoutEx;

public class DlnaViewFrame extends RelativeLayoutEx
{
    private DlnaTitlebar mTitlebar = null;
    private ViewGroup mMainContainer = null;
    /**
     * Any of these three fields stays null if the layout lacks its id, which is why every method
     * below checks it first.
     */
    private DlnaTabBase mDlnaTab = null;

    public DlnaViewFrame(Context context) {
        super(context);
        initViews();
    }

    public DlnaViewFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public DlnaViewFrame(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    @Override
    public void onFinishInflateEx() {
        super.onFinishInflateEx();
        // The second lookup is needed because at constructor time the inflated children may not be
        // attached yet, which leaves the fields null.
        initViews();
    }

    private void initViews() {
        mTitlebar = (DlnaTitlebar)findViewById(R.id.dlna_titlebar_f);
        mMainContainer = (ViewGroup)findViewById(R.id.dlna_container_f);
        mDlnaTab = (DlnaTabBase)findViewById(R.id.dlna_tab_f);
    }

    public ViewGroup getMainContainer() {
        return mMainContainer;
    }

    public void refreshTitlebar(DlnaManagerCommon dlnaManagerCommon) {
        if (mTitlebar != null) {
            mTitlebar.refresh(dlnaManagerCommon);
        }
    }

    /**
     * This also marks the title static, so later refreshTitlebar calls no longer overwrite it with
     * the renderer name.
     */
    public void setTitleTextStatic(String menuTitle) {
        if (mTitlebar != null) {
            mTitlebar.setTitleTextStatic(menuTitle);
        }
    }

    public void setTitlebarButtonType(LeftRightButtons.ButtonType left, LeftRightButtons.ButtonType right) {
        if (mTitlebar != null) {
            mTitlebar.setButtonType(left, right);
        }
    }

    public void setTitlebarButtonType(DlnaTitlebar.ButtonPosition pos,LeftRightButtons.ButtonType type) {
        if (mTitlebar != null) {
            mTitlebar.setButtonType(pos,type);
        }
    }

    public void setTitlebarListener(LeftRightButtonsListener listener) {
        if (mTitlebar != null) {
            mTitlebar.setTitlebarListener(listener);
        }
    }

    /**
     * Returns false when there is no title bar, the same value an unhandled tap produces.
     */
    public boolean executeTitlebarButton(DlnaTitlebar.ButtonPosition pos) {
        if (mTitlebar != null) {
            return mTitlebar.executeButton(pos);
        }
        return false;
    }

    /**
     * Returns null when there is no title bar; otherwise it returns the text currently shown,
     * which is either the renderer name or a static title.
     */
    public CharSequence getTitle() {
        CharSequence ret = null;
        if (mTitlebar != null) {
            ret = mTitlebar.getTitleText().getText();
        }
        return ret;
    }

    /**
     * which and onoff are passed to the tab bar unchecked.
     */
    public void setTabButtonVisibility(int which,int onoff) {
        if (mDlnaTab != null) {
            mDlnaTab.setVisibleTabButton(which,onoff);
        }
    }

    public void setTabButtonEnable(int which,boolean enable) {
        if (mDlnaTab != null) {
            mDlnaTab.setEnabaleTabButton(which,enable);
        }
    }

    public void setTabListener(DlnaTabListener listener) {
        if (mDlnaTab != null) {
            mDlnaTab.setDlnaTabListener(listener);
        }
    }

    public void setQueueMode(ContentPlayerQueueManager.QueueMode mode) {
        if (mDlnaTab != null) {
            mDlnaTab.setQueueMode(mode);
        }
    }

    public void setBrowseMode(BrowseModeDialog.Mode mode) {
        if (mDlnaTab != null) {
            mDlnaTab.setBrowseMode(mode);
        }
    }
}
