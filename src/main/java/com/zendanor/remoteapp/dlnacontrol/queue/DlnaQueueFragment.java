package com.zendanor.remoteapp.dlnacontrol.queue;

import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.dlnacontrol.DlnaFragment;

/**
 * Fragment of the queue screen; its frame (DlnaQueueViewFrame) sets its own listeners.
 */
public class DlnaQueueFragment extends DlnaFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.dlna_queue_viewframe;
    }
}
