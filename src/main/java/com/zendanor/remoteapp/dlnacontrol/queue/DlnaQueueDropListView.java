package com.zendanor.remoteapp.dlnacontrol.queue;

import android.content.Context;
import android.util.AttributeSet;

import com.zendanor.remoteapp.widget.DropSortableListView;

/**
 * The queue list: sortable by drag and a drop target for contents dragged from the browse list.
 */
public class DlnaQueueDropListView extends DropSortableListView {

    public DlnaQueueDropListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DlnaQueueDropListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DlnaQueueDropListView(Context context) {
        super(context);
    }
}
