package com.zendanor.remoteapp.dlnacontrol.queue;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.zendanor.remoteapp.service.ContentPlayerQueueManager;

/**
 * The queue mode tab button; shows the toolbar icon of the current queue mode.
 */
public class DlnaQueueModeTabIconView extends ImageButton {

    public DlnaQueueModeTabIconView(Context context) {
        super(context);
    }

    public DlnaQueueModeTabIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setQueueMode(ContentPlayerQueueManager.QueueMode queueMode) {
        setImageResource(QueueModeInfo.valueOf(queueMode).getToolbarIconId());
    }
}
