/*
 * A ListView that lets the user reorder rows by long-pressing one and dragging a floating snapshot
 * of it. Each ACTION_DOWN is copied, because onItemLongClick carries no coordinates. The long
 * click then resolves the touched row from that copy, draws the row into a bitmap and adds it as
 * an untouchable overlay window through WindowManager. Later ACTION_MOVE events move the overlay,
 * scroll the list near its top and bottom edges, and report the row under the finger to the
 * DragListener, whose return value becomes the new source position. ACTION_UP, CANCEL or OUTSIDE
 * tells the listener the drag ended and removes the overlay; none of this happens unless
 * setSortable(true) was called.
 */
package com.zendanor.remoteapp.playlist;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.zendanor.remoteapp.LogUtil;

public class SortableListView extends ListView implements AdapterView.OnItemLongClickListener {

	private static final Bitmap.Config DRAG_BITMAP_CONFIG = Bitmap.Config.ARGB_8888;

	// ------------------------------------------------------------------------------
	// Scroll
	// ------------------------------------------------------------------------------
	private static final int SCROLL_SPEED_FAST = 100;
	/**
	 * Pixels taken from or added to the anchor row's top per autoscroll step: the fast value in
	 * the outer ninth of the height, the slow one in the rest of the outer quarter.
	 */
	private static final int SCROLL_SPEED_SLOW = 32;

	// ------------------------------------------------------------------------------
	// Dragging
	// ------------------------------------------------------------------------------
	private MotionEvent mActionDownEvent;
	private boolean mSortable = false;
	/**
	 * True from a successful startDrag until stopDrag; duringDrag and stopDrag do nothing while it
	 * is false.
	 */
	private boolean mDragging = false;
	/**
	 * The default listener passes positions through unchanged, so dragging works without
	 * setDragListener.
	 */
	private DragListener mDragListener = new SimpleDragListener();

	/**
	 * Half-transparent white behind the snapshot by default; replaced through setBackgroundColor.
	 */
	private int mBitmapBackgroundColor = Color.argb(128, 255, 255, 255);
	private Bitmap mDragBitmap = null;
	private ImageView mDragImageView = null;
	private WindowManager.LayoutParams mLayoutParams = null;
	/**
	 * Adapter position of the dragged row, replaced by the listener's return values during the
	 * drag; -1 before any drag.
	 */
	private int mPositionFrom = -1;
	/**
	 * Scratch buffer refilled by getLocationOnScreen on each use.
	 */
	private int[] mLocation = new int[2];

	public interface DragListener {

		/**
		 * ドラッグ操作開始時にコールされる
		 * @param position
		 * @return ドラッグ元の位置
		 */
		int onStartDrag(int position);

		/**
		 * ドラッグ操作中に呼ばれる.
		 * @param from
		 * @param to
		 * @return 以降のドラッグ元の位置
		 */
		int onDuringDrag(int from, int to);

		/**
		 * ドラッグ操作終了時にコールされる
		 * @param from
		 * @param to
		 * @param completed
		 * @return 並べ替えが成立したか
		 */
		boolean onStopDrag(int from, int to, boolean completed);
	}

	public static class SimpleDragListener implements DragListener {

		@Override
		public int onStartDrag(int position) {
			return position;
		}

		@Override
		public int onDuringDrag(int from, int to) {
			return from;
		}

		@Override
		public boolean onStopDrag(int from, int to, boolean completed) {
			// && binds tighter than ||, so this reads completed && ((from != to && from >= 0) ||
			// to >= 0). Example: completed with from=2, to=2 returns true because to >= 0;
			// completed with from=2, to=-1 returns true through the first branch; an incomplete
			// drag always returns false.
			return completed && (from != to && from >= 0 || to >= 0);
		}
	}

	// ------------------------------------------------------------------------------
	// Constructor
	// ------------------------------------------------------------------------------
	public SortableListView(Context context) {
		super(context);
		// Registers itself so that long presses can start a drag.
		setOnItemLongClickListener(this);
	}

	public SortableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnItemLongClickListener(this);
	}

	public SortableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOnItemLongClickListener(this);
	}

	// ------------------------------------------------------------------------------
	// setter/getter
	// ------------------------------------------------------------------------------
	public void setDragListener(DragListener listener) {
		mDragListener = listener;
	}

	public void setSortable(boolean sortable) {
		mSortable = sortable;
	}

	/**
	 * ドラッグ中のビューの背景色を設定する.
	 * @param argb 背景色
	 */
	@Override
	public void setBackgroundColor(int argb) {
		// Does not call super, so the list's own background is left unchanged; the colour only
		// fills behind the snapshot of drags started afterwards.
		mBitmapBackgroundColor = argb;
	}

	public boolean getSortable() {
		return mSortable;
	}

	protected int getConstantCount() {
		// Number of rows subtracted from getCount() for the upper bound in startDrag's range
		// check.
		return 1;
	}

	// ------------------------------------------------------------------------------
	// Dragging(Main processes)
	// ------------------------------------------------------------------------------
	private int eventToPosition(MotionEvent e) {
		// Raw coordinates are on screen; subtracting the list's screen location gives list-local
		// coordinates for pointToPosition, which returns INVALID_POSITION (-1) when no row is hit.
		getLocationOnScreen(mLocation);
		return pointToPosition(((int) e.getRawX() - mLocation[0]) , (int) e.getRawY() - mLocation[1]);
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {

		if (!mSortable) {
			return super.onTouchEvent(e);
		}

		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The down event is stored and still passed to super, which needs it to detect the
			// long press that starts the drag.
			storeMotionEvent(e);
			break;

		case MotionEvent.ACTION_MOVE:
			// While dragging, moves are consumed here instead of reaching super.
			if (duringDrag(e)) {
				return true;
			}
			break;

		case MotionEvent.ACTION_UP:
			if (stopDrag(e, true)) {
				return true;
			}
			break;

		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_OUTSIDE:
			// A cancelled gesture still ends the drag but reports completed=false to the listener.
			if (stopDrag(e, false)) {
				return true;
			}
			break;

		default:
			break;
		}
		return super.onTouchEvent(e);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

		if (mSortable) {

			return startDrag(view.getContext());

		} else {

			return false;
		}
	}

	private void storeMotionEvent(MotionEvent e) {
		// The previous copy is recycled before it is replaced; obtain makes a copy because the
		// framework may reuse the original event object.
		if (mActionDownEvent != null) {
			mActionDownEvent.recycle();
		}
		mActionDownEvent = MotionEvent.obtain(e);
	}

	private boolean startDrag(Context c) {

		// Uses the stored down event, since the long-click callback has no coordinates.
		mPositionFrom = eventToPosition(mActionDownEvent);

		// Check for the range of list.
		if (mPositionFrom < 0 || getCount() - getConstantCount() < mPositionFrom) {
			if (mPositionFrom >= 0) {
				LogUtil.e("mPositionFrom is overflow :" + mPositionFrom + " count=" + (getCount() - getConstantCount()));
			}
			return false;
		}

		mDragging = true;

		// getChildByIndex maps the adapter position to a child index among the rows currently on
		// screen.
		final View dragView = getChildByIndex(mPositionFrom);

		// Create Drag Bitmap.
		final Canvas canvas = new Canvas();
		final WindowManager wm = getWindowManager(c);
		// The snapshot matches the row's current size and is produced by the row's own draw call.
		mDragBitmap = Bitmap.createBitmap(dragView.getWidth(), dragView.getHeight(), DRAG_BITMAP_CONFIG);
		canvas.setBitmap(mDragBitmap);
		dragView.draw(canvas);

		if (mDragImageView != null) {
			// A leftover overlay from an earlier drag is removed before a new one is added.
			wm.removeView(mDragImageView);
		}
		// Layout params are built once and afterwards only repositioned by updateLayoutParams.
		if (mLayoutParams == null) {
			initLayoutParams();
		}

		// Add Drag view to Window.
		mDragImageView = new ImageView(c);
		mDragImageView.setBackgroundColor(mBitmapBackgroundColor);
		mDragImageView.setImageBitmap(mDragBitmap);
		wm.addView(mDragImageView, mLayoutParams);

		if (mDragListener != null) {
			// The listener may return a different source position, which later onDuringDrag calls
			// receive.
			mPositionFrom = mDragListener.onStartDrag(mPositionFrom);
		}

		// Positions the overlay at the down point straight away; its result becomes the long-click
		// result.
		return duringDrag(mActionDownEvent);
	}

	// ------------------------------------------------------------------------------
	// Layout
	// ------------------------------------------------------------------------------
	protected int getDragTop() {
		View v = getChildByIndex(0);
		// Bottom of the first visible child, used as the upper limit for the overlay; 0 when the
		// list has no children.
		return v != null ? v.getBottom() : 0;
	}

	protected WindowManager getWindowManager() {
		return (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
	}

	// ------------------------------------------------------------------------------
	// WindowManager
	// ------------------------------------------------------------------------------
	protected WindowManager getWindowManager(Context c) {
		return (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
	}

	// ------------------------------------------------------------------------------
	// LayoutParams
	// ------------------------------------------------------------------------------
	protected void initLayoutParams() {
		mLayoutParams = new WindowManager.LayoutParams();
		mLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
		mLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		mLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		// NOT_TOUCHABLE lets touches pass through to the list beneath, so the list keeps receiving
		// the move and up events that drive the drag.
		mLayoutParams.flags
				= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
		mLayoutParams.format = PixelFormat.TRANSLUCENT;
		mLayoutParams.windowAnimations = 0;
		mLayoutParams.x = getLeft();
		mLayoutParams.y = getTop();
	}

	protected void updateLayoutParams(int x, int y) {
		// duringDrag passes the list's screen location plus the clamped drag top as x and y, and
		// both are added to the list's left and top offsets.
		mLayoutParams.x = getLeft() + x;
		mLayoutParams.y = getTop() + y;
	}

	// ------------------------------------------------------------------------------
	// OverScroll
	// ------------------------------------------------------------------------------
	@Override
	protected boolean overScrollBy(int x, int y,
			int scrollX, int scrollY,
			int maxOverScrollX, int maxOverScrollY,
			int touchSlop, int minFlingVelocity, boolean isTouchEvent)
	{
		return super.overScrollBy(x, y, scrollX, scrollY, maxOverScrollX, maxOverScrollY, touchSlop, minFlingVelocity, isTouchEvent);
	}

	private boolean stopDrag(MotionEvent e, boolean draged) {

		if (!mDragging) {
			return false;
		}

		if (mDragListener != null) {
			// The target is -1 when the finger is over no row.
			mDragListener.onStopDrag(mPositionFrom, eventToPosition(e), draged);
		}

		mDragging = false;
		if (mDragImageView != null) {
			getWindowManager().removeView(mDragImageView);
			mDragImageView = null;
			mDragBitmap = null;
			// Returns true only when an overlay was present, in which case the event is consumed.
			return true;
		}
		return false;
	}


	private boolean duringDrag(MotionEvent e) {

		if (!mDragging) {
			return false;
		}

		if (mDragImageView == null) {
			return false;
		}

		getLocationOnScreen(mLocation);

		final int x = (int) e.getRawX() - mLocation[0];
		final int y = (int) e.getRawY() - mLocation[1];
		final int v = getHeight();
		final int hv = v / 2;
		final int nv = v / 9;
		final int qv = v / 4;

		int scrollItem = 0;
		int scroll = 0;
		// Autoscroll starts only once the gesture is at least 500 ms old, measured from its down
		// time. Example with height 900: qv=225 and nv=100, so y=80 gives -100, y=150 gives -32,
		// y=700 gives 32 and y=850 gives 100.
		if (e.getEventTime() - e.getDownTime() >= 500) {
			if (y < qv) {
				scroll = y < nv ? -SCROLL_SPEED_FAST : -SCROLL_SPEED_SLOW;
			} else if (y > v - qv) {
				scroll =  y > v - nv ? SCROLL_SPEED_FAST : SCROLL_SPEED_SLOW;
			}
		}

		if (scroll != 0) {
			// The row at the vertical middle is the scroll anchor; if the middle hits a divider, a
			// point lower by the divider height plus 64 px is tried.
			scrollItem = pointToPosition(0, hv);
			if (scrollItem == INVALID_POSITION){
				scrollItem = pointToPosition(0, hv + getDividerHeight() + 64);
			}
			View item = getChildByIndex(scrollItem);
			if (item != null) {
				// Keeping the anchor at its top minus scroll moves the content: a negative scroll
				// pushes the row down and reveals earlier rows.
				smoothScrollToPositionFromTop(scrollItem, item.getTop() - scroll);
			}
		}

		final int mDragImageViewHeight = mDragImageView.getHeight();
		if (mDragImageViewHeight < 0) {
			mDragImageView.setVisibility(View.INVISIBLE);
		} else {
			mDragImageView.setVisibility(View.VISIBLE);
		}

		// y - height puts the overlay's bottom at the finger, clamped between half an overlay
		// above the first row's bottom and one and a half overlays above the list's bottom.
		// Example: list height 900, overlay 100, first row bottom 120: y=500 gives 400, y=50 gives
		// 70, y=890 gives 750.
		final int dragTop = Math.min(Math.max(getDragTop() -  mDragImageView.getHeight() / 2, y - mDragImageView.getHeight()), v - mDragImageView.getHeight() * 3 / 2);

		updateLayoutParams(mLocation[0], mLocation[1] + dragTop);
		getWindowManager().updateViewLayout(mDragImageView, mLayoutParams);

		if (mDragListener != null) {
			// The row under the finger is the target, and the listener's return value replaces the
			// source for the next move.
			mPositionFrom = mDragListener.onDuringDrag(mPositionFrom, pointToPosition(x, y));
		}

		return true;
	}

	private View getChildByIndex(int position) {
		// getChildAt takes an index among the visible children and returns null for positions not
		// on screen.
		return getChildAt(position - getFirstVisiblePosition());
	}
}
