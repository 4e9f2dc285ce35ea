/*
 * Base CursorAdapter that pairs a cursor with a SectionIndexer built by the subclass and answers
 * the pinned header queries made by PinnedHeaderListView. The indexer is rebuilt whenever the
 * cursor is replaced. Subclasses map between list positions and indexer positions through
 * getRealPosition and getUserPosition. When the adapter is registered as the list's scroll
 * listener, onScroll passes the first visible position to the list, which then calls back
 * getPinnedHeaderState and configurePinnedHeader.
 */
package com.zendanor.remoteapp.widget;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.CursorAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.widget.PinnedHeaderListView.PinnedHeaderAdapter;

public abstract class PinnedHeaderCursorAdapter extends CursorAdapter implements OnScrollListener, PinnedHeaderAdapter{
	/**
	 * updateIndexer runs inside this constructor, before any subclass field initializers, so
	 * implementations must not depend on subclass fields.
	 */
	public PinnedHeaderCursorAdapter(Context context, Cursor c,
			boolean autoRequery) {
		super(context, c, autoRequery);
		if (c != null) {
			mIndexer = updateIndexer(c);
		}
	}

	public PinnedHeaderCursorAdapter(Context context, Cursor c) {
		super(context, c);
		if (c != null) {
			mIndexer = updateIndexer(c);
		}
	}

	abstract protected int getRealPosition(int pos);
	
	abstract protected int getUserPosition(int pos);
    
	abstract protected SectionIndexer updateIndexer(Cursor cursor);
    
	public int getSectionIndexHeadPosition(int index){
		return getUserPosition(getPositionForSection(index));
    }
    
    @Override
    public void changeCursor(Cursor cursor) {
        super.changeCursor(cursor);
        // Unlike the constructors, this passes a null cursor through, so updateIndexer must accept
        // null.
        mIndexer = updateIndexer(cursor);
    }

    public String[] getSections() {
    	// Without an indexer, a single blank section is returned so callers never get an empty
    	// array; with an indexer, its sections must really be a String array or the cast fails.
    	if (mIndexer == null) {
    		return new String[] { " " };
    	} else {
    		return (String[]) mIndexer.getSections();
    	}
    }
	
	protected int getPositionForSection(int sectionIndex) {
		if (mIndexer == null) {
			return -1;
		}

		return mIndexer.getPositionForSection(sectionIndex);
	}
    
	protected int getSectionForPosition(int position) {
		if (mIndexer == null) {
			return -1;
		}

		return mIndexer.getSectionForPosition(position);
	}
	
	public void setDisplaySectionHeader(boolean enable){
		mDisplaySectionHeaders = enable;
	}
	
	@Override
	public boolean isDisplaySectionHeader(){
		return mDisplaySectionHeaders;
	}
    
	@Override
	public void onScroll(AbsListView view, int first, int cnt, int totalcnt) {
		if (view instanceof PinnedHeaderListView) {
			((PinnedHeaderListView)view).configureHeaderView(first);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scstate) {
		// nop
	}

	@Override
	public int getPinnedHeaderState(int position) {
		if (mIndexer == null || getCount() == 0)
			return PinnedHeaderAdapter.PINNED_HEADER_GONE;
		
		if(!isDisplaySectionHeader()){
			return PinnedHeaderAdapter.PINNED_HEADER_GONE;
		}

		position = getRealPosition(position);

		if (position < 0) {
			return PinnedHeaderAdapter.PINNED_HEADER_GONE;
		}

		int section = getSectionForPosition(position);
		int nextSectionPosition = getPositionForSection(section+1);

		// The last row of a section is reported as pushed up: if section 2 starts at position 10
		// and section 3 at 15, position 14 equals 15-1. A -1 next position counts as no next
		// section.
		if (nextSectionPosition != -1 && position == nextSectionPosition-1) {
			return PinnedHeaderAdapter.PINNED_HEADER_PUSHED_UP;
		}

		return PinnedHeaderAdapter.PINNED_HEADER_VISIBLE;
	}

	@Override
	public void configurePinnedHeader(View header, int position, int alpha) {
		TextView headerTextView = (TextView) header;

		// A section index outside the sections array, such as -1 or one left over after the list
		// shrank, throws ArrayIndexOutOfBoundsException, which is logged and leaves the previous
		// header text.
		try{
			position = getRealPosition(position);

			int realPosition = position;
			int section = getSectionForPosition(realPosition);

			String title = (String) mIndexer.getSections()[section];
	
			headerTextView.setText(title);
		}catch(ArrayIndexOutOfBoundsException e){
			LogUtil.w("List shrinked, current position is out of display range");
		}
	}

	@Override
	public void configureItemHeaderVisibility(View view, boolean visible) {
		
	}

	private boolean mDisplaySectionHeaders;
    private SectionIndexer mIndexer;
}
