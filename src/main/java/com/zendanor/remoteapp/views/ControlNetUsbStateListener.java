/*
 * Passes content-info dialog actions on to ControlNetUsb. Adding a favorite for a list position
 * either starts a scroll-position check task, when browse scrolling is enabled, or moves the
 * cursor to position + 1, and then closes the dialog. Adding to the playlist does nothing.
 */
package com.zendanor.remoteapp.views;

import com.zendanor.remoteapp.LogUtil;

class ControlNetUsbStateListener implements ContentInfoDialogBase.OnStateListner {

    final ControlNetUsb controlNetUsb;

    ControlNetUsbStateListener( ControlNetUsb neu ){
        this.controlNetUsb = neu;
    }

    @Override
    public void onAddPlayList(Object info) {
//No Function.
    }

    @Override
    public void onAddFavorite(Object info) {
        LogUtil.d("onAddFavorite info:" + info);
        // Only an Integer position is handled; any other value returns early and leaves the dialog
        // open.
        if (!(info instanceof Integer)) {
            return;
        }
        final int pos = (Integer) info;
        LogUtil.d("mIsEnableBrowseScroll:" + controlNetUsb.mIsEnableBrowseScroll);
        if (controlNetUsb.mIsEnableBrowseScroll) {
            controlNetUsb.startScrollPositionCheckTask(pos,
                    ControlNetUsb.ScrollPositionCheckTask.ActionType.ADD_FAVORITE);
        } else {
            controlNetUsb.moveCursorForAddFavorite(pos + 1);
        }
        controlNetUsb.dismissContentInfoDialog();
    }

}
