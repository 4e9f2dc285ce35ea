package com.zendanor.remoteapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Title row of a HierarchyViewPager: one title and one separator per page, in page order.
 * CURRENT shows only the last page's title; HISTORY shows the path of all pages, separated, with
 * the titles of the pages in view (from the left position on) selected.
 */
public class HierarchyTitleLayout extends LinearLayout {
	private final List<View[]> mItems = new ArrayList<View[]>();
	private HierarchyViewPager.TitleStyle mStyle = HierarchyViewPager.TitleStyle.CURRENT;
	private int mLeftPosition = 0;

	public HierarchyTitleLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTitleStype(HierarchyViewPager.TitleStyle style) {
		mStyle = style;
		refreshTitles();
	}

	public void addViewItem(View title, View sep) {
		updateView(mItems.size(), title, sep);
	}

	/**
	 * Replaces the title and separator of a page; the position after the last page adds one.
	 */
	public void updateView(int pos, View title, View sep) {
		View[] item = new View[] { sep, title };
		if (pos < mItems.size()) {
			removeItemViews(mItems.set(pos, item));
		} else {
			mItems.add(item);
		}
		rebuild();
	}

	/**
	 * Keeps the titles of pages 0 to pos, like HierarchyViewPagerAdapter.removeFragment.
	 */
	public void removeView(int pos) {
		while (mItems.size() > pos + 1 && mItems.size() > 0) {
			removeItemViews(mItems.remove(mItems.size() - 1));
		}
		refreshTitles();
	}

	public void removeAllView() {
		mItems.clear();
		removeAllViews();
	}

	public void showTitleView(int leftPosition, HierarchyViewPager.TitleStyle style) {
		mLeftPosition = leftPosition;
		mStyle = style;
		refreshTitles();
	}

	private void removeItemViews(View[] item) {
		for (View view : item) {
			if (view != null) {
				removeView(view);
			}
		}
	}

	private void rebuild() {
		removeAllViews();
		for (View[] item : mItems) {
			for (View view : item) {
				if (view != null) {
					if (view.getParent() != null) {
						((ViewGroup) view.getParent()).removeView(view);
					}
					addView(view);
				}
			}
		}
		refreshTitles();
	}

	private void refreshTitles() {
		int last = mItems.size() - 1;
		for (int i = 0; i <= last; i++) {
			boolean history = mStyle == HierarchyViewPager.TitleStyle.HISTORY;
			View sep = mItems.get(i)[0];
			View title = mItems.get(i)[1];
			if (sep != null) {
				sep.setVisibility(history && i > 0 ? VISIBLE : GONE);
			}
			if (title != null) {
				title.setVisibility(history || i == last ? VISIBLE : GONE);
				title.setSelected(history && i >= mLeftPosition);
			}
		}
	}
}
