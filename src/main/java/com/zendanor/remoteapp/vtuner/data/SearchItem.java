/*
 * Holds the search link of a listing: parse stores SearchURL as the inherited URL and
 * SearchURLBackUp as its backup, and ignores any other tag.
 */
package com.zendanor.remoteapp.vtuner.data;

public class SearchItem extends ItemWithUrl {
    private static final String SEARCH_URL = "SearchURL";
    private static final String SEARCH_URL_BACKUP = "SearchURLBackUp";

    @Override
    public void parse(String tag, String content) {
        if (SEARCH_URL.equals(tag)) {
            setUrl(content);
        } else if (SEARCH_URL_BACKUP.equals(tag)) {
            setUrlBackUp(content);
        }
    }
}
