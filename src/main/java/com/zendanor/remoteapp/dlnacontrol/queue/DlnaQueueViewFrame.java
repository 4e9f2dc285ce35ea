/*
 * Hosts the queue list screen inside the shared DLNA frame. After inflation it replaces the main
 * container's content with a new DlnaQueueView, registers that view with DlnaStatusHolder, and
 * routes key presses, tab taps and titlebar taps to it. The view always gets the first chance to
 * handle an event. The frame adds only one fallback of its own: the left CLOSE button closes the
 * queue screen. mCurrentView stays null until onFinishInflateEx runs, so every handler checks it
 * and reports the event as unhandled until then.
 */
package com.zendanor.remoteapp.dlnacontrol.queue;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.dlnacontrol.DlnaStatusHolder;
import com.zendanor.remoteapp.dlnacontrol.DlnaTabListener;
import com.zendanor.remoteapp.dlnacontrol.DlnaViewFrame;
import com.zendanor.remoteapp.views.LeftRightButtons;
import com.zendanor.remoteapp.views.LeftRightButtonsListener;

public class DlnaQueueViewFrame extends DlnaViewFrame {
	DlnaQueueView mCurrentView;

	public DlnaQueueViewFrame(Context context) {
		super(context);
	}

	public DlnaQueueViewFrame(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DlnaQueueViewFrame(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onFinishInflateEx() {
		super.onFinishInflateEx();

        ViewGroup viewGroup = getMainContainer();
		// Clearing first leaves the queue view as the container's only child, whatever the base
		// class or an earlier inflation put there.
		viewGroup.removeAllViews();
        // Inflating with the container as parent but without attaching gives the view the
        // container's layout params; the view is then added explicitly below.
        mCurrentView = (DlnaQueueView)((LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dlna_queuelist, viewGroup, false);
        mCurrentView.setDlnaViewFrame(this);
        viewGroup.addView(mCurrentView);

		// Registration comes after inflation so that the holder receives the live view instance.
		DlnaStatusHolder.setQueueView(mCurrentView);

        setTabListener(new DlnaQueueTabListener());
        setTitlebarListener(new LocalTitlebarListener());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (mCurrentView != null) {
			return mCurrentView.onKeyDown(keyCode, event);
		}
		return false;
	}

	private class LocalTitlebarListener implements LeftRightButtonsListener {
		@Override
		public boolean onLeftButtonTap(LeftRightButtons.ButtonType type) {
			LogUtil.IN();

			boolean ret = false;
			if (mCurrentView != null)
				ret = mCurrentView.onTitlebarLeft();
			// Only when the view leaves the tap unhandled does a CLOSE button close the queue
			// screen; other button types stay unhandled.
			if (!ret) {
				switch (type) {
				case CLOSE:
					DlnaStatusHolder.closeQueueView();
					ret = true;
					break;
				default:
					break;
				}
			}

			return ret;
		}

		@Override
		public boolean onRightButtonTap(LeftRightButtons.ButtonType type) {
			LogUtil.IN();

			boolean ret = false;
			if (mCurrentView != null) {
				ret = mCurrentView.onTitlebarRight();
			}
			// The fallback switch does nothing for any type, so the result is whatever the view
			// returned.
			if (!ret) {
				switch (type) {
				case CLOSE:
					break;
				default:
					break;
				}
			}

			return ret;
		}
	}

	private class DlnaQueueTabListener implements DlnaTabListener {
		@Override
		public boolean onTapTabButton(int position) {
			if (mCurrentView != null) {
				return mCurrentView.onTapTabButton(position);
			}
			return false;
		}
	}
}
