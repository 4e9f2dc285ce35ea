/*
 * ListView that draws one extra header view over its top rows, keeping the current section's title
 * fixed while scrolling. The header is measured and laid out alongside the list in onMeasure and
 * onLayout, and drawn after the children in dispatchDraw only while mHeaderViewVisible is true.
 * configureHeaderView is called from onLayout and from the adapter's onScroll. It asks the adapter
 * for the state at the first visible position, places and fades the header, and toggles the item
 * headers of the visible rows. The header works only with an adapter that implements
 * PinnedHeaderAdapter.
 */
package com.zendanor.remoteapp.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PinnedHeaderListView extends ListView {
	
	private PinnedHeaderAdapter mAdapter;
	private View mHeaderView;
	private boolean mHeaderViewVisible;
	private int mHeaderViewWidth;
	private int mHeaderViewHeight;
	
	public interface PinnedHeaderAdapter {
	
		int PINNED_HEADER_GONE = 0;
		
		int PINNED_HEADER_VISIBLE = 1;
		
		int PINNED_HEADER_PUSHED_UP = 2;

		int getPinnedHeaderState(int position);

		void configurePinnedHeader(View v, int position, int alpha);
		
		void configureItemHeaderVisibility(View view, boolean visible);
		
		boolean isDisplaySectionHeader();
	}
	
	private static final int MAX_ALPHA = 255;

	public PinnedHeaderListView(Context context) {
		super(context);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void setPinnedHeaderView(View view) {
		mHeaderView = view;

		// Fading edges are switched off whenever a header is set; requestLayout makes onMeasure
		// and onLayout size and place the header.
		if (mHeaderView != null) {
			setFadingEdgeLength(0);
		}
		
		requestLayout();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		
		// An adapter that does not implement PinnedHeaderAdapter leaves mAdapter null, which turns
		// configureHeaderView into a no-op.
		try{
			mAdapter = (PinnedHeaderAdapter) adapter;
		}catch(ClassCastException e){
			mAdapter = null;
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mHeaderView != null) {
			measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
			mHeaderViewWidth = mHeaderView.getMeasuredWidth();
			mHeaderViewHeight = mHeaderView.getMeasuredHeight();
		}

	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (mHeaderView != null) {
			mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
			configureHeaderView(getFirstVisiblePosition());
		}
	}

	public void configureHeaderView(int position) {
		if (mHeaderView == null || mAdapter == null) {
			return;
		}

		// Subtracting the ListView's own header views gives the adapter positions counted from its
		// first item.
		int state = mAdapter.getPinnedHeaderState(position-getHeaderViewsCount());
		switch (state) {
			case PinnedHeaderAdapter.PINNED_HEADER_GONE: {
				mHeaderViewVisible = false;
				break;
			}

			case PinnedHeaderAdapter.PINNED_HEADER_VISIBLE: {
				mAdapter.configurePinnedHeader(mHeaderView, position-getHeaderViewsCount(), MAX_ALPHA);
				if (mHeaderView.getTop() != 0) {
					mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
				}
				mHeaderViewVisible = true;
				break;
			}

			case PinnedHeaderAdapter.PINNED_HEADER_PUSHED_UP: {
				View firstView = getChildAt(0);
				int bottom = firstView.getBottom();
				int itemHeight = firstView.getHeight();
				int headerHeight = mHeaderView.getHeight();
				int y;
				int alpha;
				// When the first row's bottom rises above the header's height, the header slides
				// up with it and fades: with a 40 px header and a bottom of 10, y is -30 and alpha
				// is 255*10/40 = 63.
				if (bottom < headerHeight) {
					y = (bottom - headerHeight);
					alpha = MAX_ALPHA * (headerHeight + y) / headerHeight;
				} else {
					y = 0;
					alpha = MAX_ALPHA;
				}
				mAdapter.configurePinnedHeader(mHeaderView, position-getHeaderViewsCount(), alpha);
				if (mHeaderView.getTop() != y) {
					mHeaderView.layout(0, y, mHeaderViewWidth, mHeaderViewHeight + y);
				}
				mHeaderViewVisible = true;
				break;
			}
		}

		if(mAdapter.isDisplaySectionHeader()){
			int childCount = getChildCount();
			if(childCount > 0){
				// While the pinned header is shown, the first visible row hides its own section
				// header and every other row shows its header, so the title is not drawn twice at
				// the top.
				mAdapter.configureItemHeaderVisibility(getChildAt(0), !mHeaderViewVisible);
				for (int i = 1; i < childCount; i += 1) {
					mAdapter.configureItemHeaderVisibility(getChildAt(i), true);
				}
			}
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mHeaderViewVisible) {
			drawChild(canvas, mHeaderView, getDrawingTime());
		}
	}

	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX,
			int scrollY, int scrollRangeX, int scrollRangeY,
			int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {

		return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX,
				scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
	}

}
