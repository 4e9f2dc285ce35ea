/*
 * A queue list row: either a content entry with its id and content info, or a placeholder row such
 * as select-all, told apart by its item type.
 */
package com.zendanor.remoteapp.dlnacontrol.queue;

import com.zendanor.remoteapp.service.ContentInfo;
import com.zendanor.remoteapp.service.ContentInfoItem;

public class DlnaQueueListItem extends ContentInfoItem {

    interface ItemType {
        public static final int TYPE_CONTENT = 0;
        public static final int TYPE_SELECT_ALL = 1;
    }


    private int mType;

    public DlnaQueueListItem(int type, int id, ContentInfo contentInfo) {
        super(id, contentInfo);
        mType = type;
    }

    public DlnaQueueListItem(int type) {
        // Placeholder rows carry id -1 and no content info.
        super(-1, null);
        mType = type;
    }

    public int getItemType() {
        return mType;
    }
}
