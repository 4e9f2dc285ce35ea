/*
 * Holds one directory entry from a listing: parse is fed one tag name and its text at a time and
 * sends each known tag to a setter, so the title, icon title and the two inherited URLs fill in as
 * the tags arrive.
 */
package com.zendanor.remoteapp.vtuner.data;

public class DirectoryItem extends ItemWithUrl {
    private static final String DEFAULT_ICON_TITLE = "variety";
    private static final String URL_TAG = "UrlDir";
    private static final String URL_BACKUP_TAG = "UrlDirBackUp";
    private static final String TITLE_TAG = "Title";
    private static final String ICON_TAG = "IconTitle";
    /**
     * Keeps this placeholder text if no Title tag ever reaches parse.
     */
    private String title = "FIXME: NO TITLE";
    private String iconTitle = DEFAULT_ICON_TITLE;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIconTitle() {
        return iconTitle;
    }

    public void setIconTitle(String iconTitle) {
        this.iconTitle = iconTitle;
    }

    public String toString() {
        return "DirItem: Url: " + getUrl() + "\nUrlBackUp: " + getUrlBackUp() + "\nTitle: " + getTitle() + "\nIconTitle: " + getIconTitle() + "\n";
    }

    /**
     * Matching is exact and case-sensitive, so an unknown or null tag changes nothing, and a
     * repeated tag overwrites the earlier value.
     */
    @Override
    public void parse(String tag, String content) {
        if (TITLE_TAG.equals(tag)) {
            setTitle(content);
        } else if (URL_TAG.equals(tag)) {
            setUrl(content);
        } else if (URL_BACKUP_TAG.equals(tag)) {
            setUrlBackUp(content);
        } else if (ICON_TAG.equals(tag)) {
            setIconTitle(content);
        }
    }
}
