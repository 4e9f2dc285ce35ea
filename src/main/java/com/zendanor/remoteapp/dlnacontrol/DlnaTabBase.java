/*
 * Base for the tab bars. Subclasses supply the button views by numeric id; this class attaches
 * itself as their click listener, turns a clicked view back into its id and reports that id to a
 * DlnaTabListener. Valid ids run from 1 up to TAB_BUTTON_MAX, which is exclusive; 0 means no
 * button. Taps are ignored between onPaused() and the next refresh().
 */
package com.zendanor.remoteapp.dlnacontrol;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.ContentPlayerQueueManager;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.views.BrowseModeDialog;
import com.zendanor.remoteapp.widget.CommonRelativeLayout;

public abstract class DlnaTabBase extends CommonRelativeLayout implements View.OnClickListener {
	
	public static final int TAB_BUTTON_INVALID = 0;
	public static final int TAB_BUTTON_TOP = 1;
	public static final int TAB_BUTTON_BROWSEMODE = 2;
	public static final int TAB_BUTTON_QUEUEMODE = 3;
	public static final int TAB_BUTTON_QUEUEOPEN = 4;
	public static final int TAB_BUTTON_QUEUEEDIT = 5;
	public static final int TAB_BUTTON_QUEUECLEAR = 6;
	public static final int TAB_BUTTON_QUEUESAVE = 7;
	/**
	 * Exclusive upper bound for the id loops; a new button id must stay below 8 to get a listener
	 * and to be recognised in onClick.
	 */
	private static final int TAB_BUTTON_MAX = 8;
	
	private DlnaTabListener mDlnaTabListener = null;
	
	private boolean mIsPaused = false;
	
	public DlnaTabBase(Context context) {
		super(context);
	}
	
	public DlnaTabBase(Context context, AttributeSet attributes) {
        super(context, attributes);
    }

    public DlnaTabBase(Context context, AttributeSet attrs, int defStyle) {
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
		
		// Subclass views must be found before the loop asks getButtonView for them.
		prepareButtons();
		for (int i=TAB_BUTTON_INVALID; i<TAB_BUTTON_MAX; i++) {
			View view = getButtonView(i);
			if (view != null) {
				view.setOnClickListener(this);
			}
		}
	}
	
	protected abstract void prepareButtons();
	protected abstract View getButtonView(int tabButtonId);
	protected abstract View getDummyButtonView(int tabButtonId);
	public abstract void setQueueMode(ContentPlayerQueueManager.QueueMode queueMode);
	public abstract void setBrowseMode(BrowseModeDialog.Mode mode);

	@Override
	public void onClick(View v) {
		SoundEffect.start(SoundEffect.CLICK);
		LogUtil.d("onClick v:" + v);
		if (!mIsPaused) {
			int tabButtonId = TAB_BUTTON_INVALID;
			// Checks every id and keeps the last match. For example, a tap on the view for id 3
			// gives 3. A view not returned for any id leaves TAB_BUTTON_INVALID, which is not
			// reported.
			for (int i=TAB_BUTTON_INVALID; i<TAB_BUTTON_MAX; i++) {
				View view = getButtonView(i);
				if (view != null) {
					if (v == view) {
						tabButtonId = i;
					}
				}
			}
			
			LogUtil.d("onClick tabButtonId:" + tabButtonId);
			if (tabButtonId != TAB_BUTTON_INVALID && mDlnaTabListener != null) {
				mDlnaTabListener.onTapTabButton(tabButtonId);
			}
		}
	}
	
	public void setDlnaTabListener(DlnaTabListener listener) {
		mDlnaTabListener = listener;
	}
	
	public void setEnabaleTabButton(int tabButtonId, boolean enable) {
		View buttonView = getButtonView(tabButtonId);
		if (buttonView != null) {
			buttonView.setEnabled(enable);
		}
	}
	
	public void setVisibleTabButton(int tabButtonId, int visibility) {
		View buttonView = getButtonView(tabButtonId);
		
		View dummyButton = getDummyButtonView(tabButtonId);
		
		// the dummy stays hidden, but keeps the space when the button itself is removed
		int dummyVisibility = View.GONE;
		// For VISIBLE or INVISIBLE the button keeps its own space, so the dummy is set to GONE.
		if (visibility == View.GONE) {
			dummyVisibility = View.INVISIBLE;
		}
		
		if (buttonView != null) {
			buttonView.setVisibility(visibility);
		}
		if (dummyButton != null) {
			dummyButton.setVisibility(dummyVisibility);
		}
	}
	
	@Override
	public void refresh(DlnaManagerCommon dlnaManager) {
		// Turns tap handling back on after onPaused().
		mIsPaused = false;
	}

}
