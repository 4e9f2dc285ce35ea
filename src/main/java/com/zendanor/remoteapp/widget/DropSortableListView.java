/*
 * Turns the sortable list into a drag-and-drop target. When drops are enabled, onDragEvent maps
 * each drag event's coordinates to a list position and to the child view showing that row, then
 * reports both to the registered OnDropListener. The listener gets onChangeDropPosition with true
 * as the drag moves over the list, and with false on start, on exit and right after a drop; it
 * gets onDrop with the clip data on release. Dragging close to the top or bottom edge scrolls the
 * list. With drops disabled, every event goes to the superclass unchanged.
 */
package com.zendanor.remoteapp.widget;

import android.content.ClipData;
import android.content.Context;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.view.View;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.playlist.SortableListView;

public class DropSortableListView extends SortableListView {
    /**
     * Band in view pixels at the top and bottom edges; a drag location inside it scrolls the list.
     */
    static final int SCROLL_REGION_THRESHOLD       = 10;

    /**
     * Off by default, so drag events keep the superclass behaviour until setDropEnable(true) is
     * called.
     */
    private boolean mIsDropEnable = false;
    private OnDropListener mOnDropListener = null;

    public DropSortableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DropSortableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DropSortableListView(Context context) {
        super(context);
    }

    /**
     * 引数にドロップ可能なレイアウトクラス{@link OnDropListener}を設定する
     *
     * @param onDropListener 引数null指定はドロップ処理を行わない
     */
    public void setDropListener(OnDropListener onDropListener) {
        mOnDropListener = onDropListener;
    }

    /**
     * ドロップの有効・無効を選択する
     *
     * @param enable ドロップを有効化する場合true
     */
    public void setDropEnable(boolean enable) {
        mIsDropEnable = enable;
    }

    /**
     * 引数のポジションに対するViewを返却します
     *
     * @param pos リスト内のポジションを指定する
     */
    public View getItemView(int pos) {
        // Children exist only for visible rows, so the adapter position is shifted by the first
        // visible one: with row 10 at the top, position 12 maps to child 2. Off-screen positions
        // and INVALID_POSITION (-1) give an out-of-range index, for which getChildAt returns null.
        return getChildAt(pos - getFirstVisiblePosition());
    }

    /* (非 Javadoc)
     * @see android.view.View#onDragEvent(android.view.DragEvent)
     */
    @Override
    public boolean onDragEvent(DragEvent event) {
        // Disabled drops must not consume the event, so the list's own drag handling still
        // applies.
        if (!mIsDropEnable) {
            return super.onDragEvent(event);
        }

        final int action = event.getAction();
        float f_x, f_y;

        switch(action) {
            case DragEvent.ACTION_DRAG_STARTED: {
                LogUtil.d("action:ACTION_DRAG_STARTED");
                f_x = event.getX();
                f_y = event.getY();
                int x = (int) f_x;
                int y = (int) f_y;
                int pos = pointToPosition(x, y);
                View target = getItemView(pos);
                if (mOnDropListener != null) {
                    // The start of a drag reports false, letting the listener clear any drop
                    // marker before location updates arrive.
                    mOnDropListener.onChangeDropPosition(false, pos, target, x, y);
                }
                // Returning true for ACTION_DRAG_STARTED is what makes the view receive the later
                // events of this drag.
                return true;
            }
            case DragEvent.ACTION_DRAG_ENTERED: {
                LogUtil.d("action:ACTION_DRAG_ENTERED");
                return true;
            }
            case DragEvent.ACTION_DRAG_LOCATION: {
                f_x = event.getX();
                f_y = event.getY();
                int x = (int)f_x;
                int y = (int)f_y;
                int pos = pointToPosition(x, y);
                View target = getItemView(pos);

                // Example: with a threshold of 10, a point at y = 4 scrolls the list up by five
                // items, and on a 500 px tall list a point at y = 495 scrolls it down by five
                // items.
                if (f_y < SCROLL_REGION_THRESHOLD) {
                    smoothScrollByOffset(-5);
                } else if (f_y > getHeight() - SCROLL_REGION_THRESHOLD) {
                    smoothScrollByOffset(5);
                }

                // 項目のない位置では、最後の項目より下にある場合のみ通知する
                if (target == null && getCount() > 0) {
                    View lastView = getItemView(getCount() - 1);
                    // A null lastView means the last item is scrolled off screen, so an empty
                    // point cannot lie below it. A bottom below the point means the gap is between
                    // rows. In both cases the listener is left as it was.
                    if (lastView == null || lastView.getBottom() > f_y) {
                        return true;
                    }
                }
                if (mOnDropListener != null) {
                    mOnDropListener.onChangeDropPosition(true, pos, target, x, y);
                }
                return true;
            }
            case DragEvent.ACTION_DRAG_EXITED: {
                LogUtil.d("action:ACTION_DRAG_EXITED");
                f_x = event.getX();
                f_y = event.getY();
                int x = (int) f_x;
                int y = (int) f_y;
                int pos = pointToPosition(x, y);
                View target = getItemView(pos);
                if (mOnDropListener != null) {
                    mOnDropListener.onChangeDropPosition(false, pos, target, x, y);
                }
                // Exit hides the marker and returns false.
                return false;
            }
            case DragEvent.ACTION_DROP: {
                LogUtil.d("action:ACTION_DROP");
                f_x = event.getX();
                f_y = event.getY();
                int x = (int)f_x;
                int y = (int)f_y;
                int pos = pointToPosition(x, y);
                LogUtil.d("x:" + f_x + ",y:"+f_y+".pos:"+pos);

                View target = getItemView(pos);
                ClipData clipData = event.getClipData();
                LogUtil.d("clipData" + clipData);
                if (mOnDropListener != null) {
                    // onDrop runs before the false position update, so the listener still sees its
                    // marker state while it handles the drop.
                    mOnDropListener.onDrop(clipData, pos, target, x, y);
                    mOnDropListener.onChangeDropPosition(false, pos, target, x, y);
                }
                return true;
            }
        }
        // Other actions, such as ACTION_DRAG_ENDED, are not handled and report false.
        return false;
    }

    /**
     * イベントが発生したポジションを含めた処理済みのデータ件数を取得する
     * (処理していないデータが先頭にある場合に処理済みの件数に加算しない場合は、0を返却してください)
     * 例：全5件中、先頭の１件が未処理データの場合 -> 0を返却
     * 例：全5件中、先頭の１件が未処理データでない場合 --> 1を返却
     */
    @Override
    protected int getConstantCount() {
        // Fixed at 0 for this list, whatever the event position.
        return 0;
    }

    /**
     * ドロップ可能なViewの上部のY座標取得する
     */
    @Override
    protected int getDragTop() {
        // The drop area's top is taken as the view's own top edge.
        return 0;
    }

    /**
     * Both methods get the raw pointToPosition result, so pos can be INVALID_POSITION and target
     * can be null when no row lies under the point.
     */
    public interface OnDropListener {

        /**
         * ドロップ機能のListener{@link #onDrop(ClipData, int, View, int, int)}は、表示領域内にのみ
         * ドロップイベントを発行します。そのリスナー関数以外で子ビューの表示可否を行う場合は
         * {@link #onChangeDropPosition(boolean, int, View, int, int)}で処理してください
         * 例：先頭１件目を表示する場合
         * if(pos == 0) {
         *    v.setVisibility(View.VISIBLE);
         * } else {
         *    v.setVisibility(View.GONE);
         * }
         *
         * @param x X座標
         * @param y Y座標
         */
        void onChangeDropPosition(boolean visibility, int pos, View target, int x, int y);

        /**
         * ドロップ処理
         * @param pos ドロップ先の位置
         * @param target ドロップ先の子ビュー
         * @param x X座標
         * @param y Y座標
         */
        void onDrop(ClipData clipData, int pos, View target, int x, int y);
    }
}
