/*
 * Concrete tab bar for the DLNA screens. It binds the top, browse-mode and queue-mode buttons from
 * the layout and maps the DlnaTabBase button ids onto them, so the base class can attach click
 * listeners and set visibility by id. setQueueMode and setBrowseMode look up their button by id
 * and pass the mode on only when that view is the matching icon view class.
 */
package com.zendanor.remoteapp.dlnacontrol;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.dlnacontrol.queue.DlnaQueueModeTabIconView;
import com.zendanor.remoteapp.service.ContentPlayerQueueManager;
import com.zendanor.remoteapp.views.BrowseModeDialog;
import com.zendanor.remoteapp.views.BrowseModeIconView;

public class DlnaTab extends DlnaTabBase {

	private ImageButton mButtonTop = null;
	private ImageButton mButtonTopDummy = null;
	private View mButtonBrowseMode = null;
	private ImageButton mButtonBrowseModeDummy = null;
	private View mButtonQueueMode = null;
	private ImageButton mButtonQueueModeDummy = null;
	private ImageButton mButtonOpenQueue = null;
	private ImageButton mButtonOpenQueueDummy = null;
	
	public DlnaTab(Context context) {
		super(context);
	}
	
	public DlnaTab(Context context, AttributeSet attributes) {
        super(context, attributes);
    }

    public DlnaTab(Context context, AttributeSet attrs, int defStyle) {
    	super(context, attrs, defStyle);
    	
    }

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	@Override
	protected void prepareButtons() {
		// Runs from DlnaTabBase.onFinishInflate before listeners are attached; a button that is
		// not looked up here gets no click listener.
		mButtonTop = (ImageButton)this.findViewById(R.id.dlnatab_button_top);
		mButtonBrowseMode = findViewById(R.id.dlnatab_button_browsemode);
		mButtonQueueMode = (ImageButton) findViewById(R.id.dlnatab_button_queuemode);
	}

	@Override
	protected View getButtonView(int tabButtonId) {
		View buttonView = null;
		switch (tabButtonId) {
		case TAB_BUTTON_TOP:
			buttonView = mButtonTop;
			break;
		case TAB_BUTTON_BROWSEMODE:
			buttonView = mButtonBrowseMode;
			break;
		case TAB_BUTTON_QUEUEMODE:
			buttonView = mButtonQueueMode;
			break;
		case TAB_BUTTON_QUEUEOPEN:
			buttonView = mButtonOpenQueue;
			break;
		}
		
		return buttonView;
	}

	@Override
	protected View getDummyButtonView(int tabButtonId) {
		View buttonView = null;
		switch (tabButtonId) {
		case TAB_BUTTON_TOP:
			buttonView = mButtonTopDummy;
			break;
		case TAB_BUTTON_BROWSEMODE:
			buttonView = mButtonBrowseModeDummy;
			break;
		case TAB_BUTTON_QUEUEMODE:
			buttonView = mButtonQueueModeDummy;
			break;
		case TAB_BUTTON_QUEUEOPEN:
			buttonView = mButtonOpenQueueDummy;
			break;
		}
		
		return buttonView;
	}

	@Override
	public void setQueueMode(ContentPlayerQueueManager.QueueMode queueMode) {
		LogUtil.d("setQueueMode mode:" + queueMode);
		View queuemodeView = getButtonView(DlnaTabBase.TAB_BUTTON_QUEUEMODE);
		LogUtil.d("setQueueMode queuemodeView:" + queuemodeView);
		// Any other view class is left unchanged, so the layout decides whether the icon can show
		// the mode.
		if (queuemodeView instanceof DlnaQueueModeTabIconView) {
			((DlnaQueueModeTabIconView)queuemodeView).setQueueMode(queueMode);
		}
	}

	@Override
	public void setBrowseMode(BrowseModeDialog.Mode mode) {
		LogUtil.d("setBrowseMode mode:" + mode);
		View browseModeView = getButtonView(DlnaTabBase.TAB_BUTTON_BROWSEMODE);
		LogUtil.d("setBrowseMode browseModeView:" + browseModeView);
		if (browseModeView instanceof BrowseModeIconView) {
		    ((BrowseModeIconView)browseModeView).setBrowseMode(mode);
		}
	}
    
}
