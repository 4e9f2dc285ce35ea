/*
 * Holds the link back to the previous listing: parse keeps the UrlPrevious and UrlPreviousBackUp
 * texts as the inherited URL and backup URL and ignores every other tag.
 */
package com.zendanor.remoteapp.vtuner.data;

public class PreviousItem extends ItemWithUrl {
    private static final String PREVIOUS_URL_TAG = "UrlPrevious";
    private static final String PREVIOUS_URL_BACKUP_TAG = "UrlPreviousBackUp";

    @Override
    public void parse(String tag, String content) {
        if (PREVIOUS_URL_TAG.equals(tag)) {
            setUrl(content);
        } else if (PREVIOUS_URL_BACKUP_TAG.equals(tag)) {
            setUrlBackUp(content);
        }
    }
}
