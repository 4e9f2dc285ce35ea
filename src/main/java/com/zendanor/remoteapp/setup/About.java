/*
 * Builds the about menu as a list of two tappable rows, each opening its own sub-view through
 * showNextView. initialize inflates the rows into the contents container and, when a manager is
 * available, creates a SetupControl and starts its monitoring. onPaused stops and releases that
 * control, so each initialize is expected to be followed by a pause. On tablets a tap also marks
 * the tapped row as checked, and showRightPainFirstTime checks the first row, which is the same
 * view getFirstSetupViews returns.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.SetupControl;
import com.zendanor.remoteapp.service.SetupListener;
import com.zendanor.remoteapp.settings.SettingControl;

import java.util.ArrayList;
import java.util.List;

public class About extends Setup.SetupViewBase {

	private final static int TITLEBAR_TITLE = R.string.wd_setup_title_about;

	/**
	 * Non-null only between a successful initialize and the next onPaused.
	 */
	private SetupControl mSetupControl = null;
	private ViewGroup mContents;
	/**
	 * Rows in the order they were added, so index 0 is the first row built in initialize.
	 */
	private List<SetupItemView> mLayoutViews;
    private SetupListener mOnSetupListener = new SetupListener() {
    };
	private boolean mIsTablet;


	public About(Context context, AttributeSet attrs) {
		super(context, attrs);
		mIsTablet = SettingControl.isTablet(context);
	}

	@Override
	public void initialize(Object userData) {

	    mContents = (ViewGroup)findViewById(R.id.contents_veiw);
	    mContents.removeAllViews();

	    mLayoutViews = new ArrayList<SetupItemView>();

        DlnaManagerCommon manager = mDlnaManagerCommon.get();
        if (manager != null) {
            // If the control cannot be created, the method returns here before any row is added,
            // leaving the list empty; with no manager at all, the rows are still built, just
            // without a control.
            mSetupControl = manager.createSetupControl(mOnSetupListener, true);
            if (mSetupControl == null) {
                return;
            }
            mSetupControl.startMonitoring();
        }
        initLayout(R.string.wd_about_this_application, null, Setup.SetupViews.VIEW_ABOUT_ABOUT);
        initLayout(R.string.wd_legal                 , null, Setup.SetupViews.VIEW_ABOUT_LEAGAL);
	}

    private void initLayout(int leftLabelId, String string, final Setup.SetupViews setupViewId) {
    	SetupItemView layout = (SetupItemView)LayoutInflater.from(getContext()).inflate(R.layout.setup_item_text_one_value_arrow, mContents, false);
    	layout.setText(leftLabelId);
    	layout.setValue(string);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	SoundEffect.start(SoundEffect.CLICK);
                if (mIsTablet) {
                    for (SetupItemView v : mLayoutViews) {
                        // Compared by identity, so only the tapped row ends up checked and every
                        // other row is unchecked.
                        v.setChecked(view == v);
                    }
                }
                showNextView(setupViewId);
            }
        });
        mLayoutViews.add(layout);
    	mContents.addView(layout);
    }

	@Override
	public int getTitle() {
		return TITLEBAR_TITLE;
	}

	@Override
	public void onPaused() {
		LogUtil.IN();
		if(mSetupControl != null){
			mSetupControl.stopMonitoring();
			// Monitoring is stopped before unInit, and clearing the field keeps a second pause
			// from repeating both calls.
			mSetupControl.unInit();
			mSetupControl = null;
		}
    	super.onPaused();
	}

    @Override
    public Setup.SetupViews getFirstSetupViews() {
        return Setup.SetupViews.VIEW_ABOUT_ABOUT;
    }

    @Override
    public void showRightPainFirstTime(Setup.SetupViews setupViewId) {
        if (mLayoutViews==null || mLayoutViews.size()<1) {return;}
        mLayoutViews.get(0).setChecked(true);
    }

	@Override
	public CharSequence getTitleVariable() {
		return null;
	}
}
