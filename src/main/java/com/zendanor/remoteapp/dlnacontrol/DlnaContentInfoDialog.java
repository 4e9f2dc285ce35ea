/*
 * Supplies the DLNA values that the base content-info dialog reads through its overridden getters:
 * the title, the total-time text, and whether the add-to-favorite and add-to-playlist actions are
 * offered. Callers pass a ContentInfo in through the setters. Each setter then calls the base
 * class refresh so the getters are read again.
 */
package com.zendanor.remoteapp.dlnacontrol;

import android.content.Context;
import android.os.Bundle;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.ContentInfo;
import com.zendanor.remoteapp.views.ContentInfoDialogBase;

public class DlnaContentInfoDialog extends ContentInfoDialogBase {

    private ContentInfo mContentInfo = null;
    private ContentInfo mPlayingContentInfo = null;

    /**
     * Constructor
     * @param context context
     * @param theme theme
     */
    public DlnaContentInfoDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Refreshing after base creation applies any content that was set before the dialog was
        // created.
        refresh();
    }

    /**
     * Set content information
     * @param content ContentInfo
     */
    public void setContentInfo(ContentInfo content) {
        mContentInfo = content;
        refresh();
    }

    /**
     * Set playing content information
     * @param content ContentInfo
     */
    public void setPlayingContentInfo(ContentInfo content) {
        mPlayingContentInfo = content;
        refresh();
    }

    @Override
    protected String getContentText() {
        // Starts as an empty string rather than null, so with no content the title text is empty.
        String text = "";
        if(mContentInfo != null){
            text += mContentInfo.getTitle();
        }
        return text;
    }

    @Override
    protected Object getContentInfo(){
        return mContentInfo;
    }

    @Override
    protected String getContentTimeText() {
        // Null, not an empty string, is returned when there is no content or its total time is
        // zero or below; for example, a total time of 0 gives null.
        String text = null;
        if(mContentInfo != null){
            if(mContentInfo.getTotalTime() > 0){
                text = mContentInfo.getTotalTimeString();
            }
        }
        return text;
    }

    @Override
    protected boolean isEnableAddFavorite() {
        // Adding to favorites is never offered from this dialog; the value is only logged and
        // returned.
        boolean ret = false;
        LogUtil.d("isEnableAddFavorite ret:" + ret);
        return ret;
    }

    @Override
    protected boolean isEnableAddPlaylist() {
        boolean ret =  false;
        if (mContentInfo != null ) {
            // Only a non-container item whose type is ContentInfo.TYPE_MUSIC qualifies; a
            // container or a non-music item leaves the result false.
            if (!mContentInfo.isContainer() && mContentInfo.getType() == ContentInfo.TYPE_MUSIC ) {
                ret = true;
            }
        }
        LogUtil.d("isEnableAddPlaylist ret:" + ret);
        return ret;
    }

}
