/*
 * Shows a list of MarqueeView text lines and scrolls them one at a time, in rotation.
 * setContentInfo rebuilds the children from content entries. startMarquee waits, queues the
 * children whose marquee is enabled and hands over to startFirstMarquee. Each view reports its end
 * through onFinishMarquee, which starts the next queued view, so the lines cycle until the
 * children are reset. mCurrentMarqueeView and mViewStack are shared by these steps and are cleared
 * together whenever the children are removed.
 */
package com.zendanor.remoteapp.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.playback.MarqueeContentInfo;
import com.zendanor.remoteapp.settings.SaveStates;
import com.zendanor.remoteapp.views.MarqueeView;
import com.zendanor.remoteapp.views.MarqueeViewListener;

import java.util.List;
import java.util.Stack;
import java.util.Timer;
import java.util.TimerTask;

public class MarqueeLinearLayout extends LinearLayout implements MarqueeViewListener, OrientationChangeInterface {

	/**
	 * Delay in milliseconds before the queue is built; startFirstMarquee adds SCROLL_INTERVAL, so
	 * the first line starts about 2000 ms after startMarquee.
	 */
	private static final int	WAITING_TIME_BEFORE_STARTING_MARQUEE	= 1000;
	private static final int	SCROLL_INTERVAL							= 1000;

	private Timer				mTimer									= null;

	/**
	 * Used as a FIFO queue rather than a stack: views are taken from index 0 and put back at the
	 * end.
	 */
	private Stack<MarqueeView>	mViewStack;
	private MarqueeView			mCurrentMarqueeView						= null;

	// Save State Key
	private static final String KEY_SAVE_PREVIOUS			= "Key_Save_MarqueeLinearLayout_Previous";	

	public MarqueeLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}

	public MarqueeLinearLayout(Context context) {
		super(context);
		initialize();
	}

	private void initialize() {
		mViewStack = new Stack<MarqueeView>();
	}

	public void setContentInfo(List<MarqueeContentInfo> contentInfo) {
		if (mCurrentMarqueeView != null && mCurrentMarqueeView.isMarqueeing()) {
			mCurrentMarqueeView.clearMarquee();
		}

		// The marquee state and the previous children are reset before the new views are added.
		mCurrentMarqueeView = null;
		mViewStack.clear();
		removeAllViews();

		for (MarqueeContentInfo info : contentInfo) {
			MarqueeView view = createMarqueeView(info.text, info.size, info.isBold, info.marginTop);
			if (info.isBold) {
				view.setTypeface(Typeface.DEFAULT_BOLD);
			}
			addView(view);
		}
	}

	private MarqueeView createMarqueeView(String title, int size, boolean isBold, int marginTop) {
		MarqueeView view = new MarqueeView(getContext());
		view.setText(title);
		view.setTextSize(size);
		view.setRepeatLimit(1);
		if (isBold) {
			view.setTypeface(Typeface.DEFAULT_BOLD);
		}
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		LogUtil.d("title, size, isBold, marginTop = " + title + " " + size + " " + isBold + " " + marginTop);

		lp.setMargins(0, marginTop, 0, 0);
		view.setLayoutParams(lp);
		// Each view reports completion to this layout, which drives the rotation in
		// onFinishMarquee.
		view.setMarqueeViewListener(this);

		return view;
	}

	@Override
	public void addView(View child) {
		super.addView(child);
	}

	@Override
	public void removeAllViews() {
		super.removeAllViews();
		if (mCurrentMarqueeView != null && mCurrentMarqueeView.isMarqueeing()) {
			mCurrentMarqueeView.clearMarquee();
		}
		mCurrentMarqueeView = null;
		mViewStack.clear();
	}

	public boolean isMarqueeing() {
		return mCurrentMarqueeView != null && mCurrentMarqueeView.isMarqueeing();
	}

	public void startMarquee() {

		// Calls made while the one-second wait is pending are ignored; mTimer is cleared at the
		// end of run so a later call can schedule again.
		if (mTimer == null) {
			mTimer = new Timer();
			mTimer.schedule(new TimerTask() {

				@Override
				public void run() {
					// The queue is rebuilt from the current children in layout order, leaving out
					// views whose marquee is disabled.
					mViewStack.clear();
					View view;
					for (int i = 0, iSize = getChildCount(); i < iSize; i++) {
						view = getChildAt(i);
						if (view instanceof MarqueeView) {
							MarqueeView marqueeView = (MarqueeView) view;
							if (marqueeView.isMarqueeEnable()) {
								mViewStack.add(marqueeView);
							}
						}
					}

					startFirstMarquee();

					mTimer = null;
				}
			}, WAITING_TIME_BEFORE_STARTING_MARQUEE);
		}
	}

	@Override
	public void onFinishMarquee() {
		// A null current view means the layout was reset, so a late completion does not restart
		// the rotation.
		if (mCurrentMarqueeView != null) {
			mCurrentMarqueeView = null;
			startFirstMarquee();
		}
	}

	/**
	 * Returns false and changes nothing while the current view is still scrolling. Otherwise it
	 * rotates the queue: with A, B, C queued it takes A, makes it current and leaves B, C, A, so
	 * the next call picks B. Disabled views are dropped from the queue; if none is enabled the
	 * queue ends empty and the current view stays as it was. The start itself waits
	 * SCROLL_INTERVAL on a one-shot timer that cancels itself after running.
	 */
	private boolean startFirstMarquee() {
		if (mCurrentMarqueeView != null && mCurrentMarqueeView.isMarqueeing()) {
			return false;
		}

		while (!mViewStack.isEmpty()) {
			MarqueeView view = mViewStack.get(0);
			mViewStack.remove(0);
			if (view.isMarqueeEnable()) {
				mCurrentMarqueeView = view;
				mViewStack.add(view);
				break;
			}
		}

		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				if (mCurrentMarqueeView != null) {
					mCurrentMarqueeView.startMarquee();
				}
				timer.cancel();
			}
		}, SCROLL_INTERVAL);
		return true;
	}

	@Override
	public void doChangeOrientataion() {
	}

	@Override
	public void onPreViewRearrange(SaveStates ss) {
		// Saves this instance so that the layout in use after the rearrangement can take over its
		// children.
		ss.save(this, KEY_SAVE_PREVIOUS, this);
	}

	@Override
	public void onPostViewRearrange(SaveStates ss) {
		MarqueeLinearLayout tmpLayout = (MarqueeLinearLayout) ss.getClassValue(this, KEY_SAVE_PREVIOUS,
				MarqueeLinearLayout.class);

		// Nothing happens when no layout was saved or the same instance comes back. Each child is
		// removed from the old layout before it is added here, since a view can have only one
		// parent.
		if (tmpLayout != this && tmpLayout != null) {
			while (true) {
				if (tmpLayout.getChildCount() == 0) {
					break;
				}
				View tmpView = tmpLayout.getChildAt(0);
				tmpLayout.removeView(tmpView);
				if(tmpView != null) {
					this.addView(tmpView);
				}
			}
			// The marquee is started again from the first queued line rather than resumed, and the
			// old layout's visibility is carried over.
			if (tmpLayout.isMarqueeing()) this.startMarquee();
			this.setVisibility(tmpLayout.getVisibility());
		}
	}

}
