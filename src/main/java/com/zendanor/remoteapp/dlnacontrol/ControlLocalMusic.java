package com.zendanor.remoteapp.dlnacontrol;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The Local Music source (layout localmusic): the media server screen on the phone's own content
 * server, which it opens at its contents instead of the server list.
 */
public class ControlLocalMusic extends ControlMediaServer {

    public ControlLocalMusic(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void changeToInitScreen() {
        mContentPlayerControl.setServerToLocal();
        refreshSubTitle(mContentPlayerControl.getServer().getFriendlyName());
        changeScreen(ScreenMode.CONTENT_LIST, false);
    }

    @Override
    public boolean isLocalMusic() {
        return true;
    }
}
