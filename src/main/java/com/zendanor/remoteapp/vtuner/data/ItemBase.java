/*
 * Base of the parsed list entries. createItem maps a type name to the matching subclass, and each
 * subclass's parse picks out the tags it knows. The base itself keeps the page's item count.
 */
package com.zendanor.remoteapp.vtuner.data;

/**
 * Base of every list entry. A plain ItemBase carries the ItemCount of a page.
 */
public class ItemBase {
    private int itemCount = -1;

    /**
     * Returns null for an unknown or null type, so callers must skip such entries.
     */
    public static ItemBase createItem(String type) {
        if ("Dir".equals(type)) {
            return new DirectoryItem();
        } else if ("Station".equals(type)) {
            return new RadioStationItem();
        } else if ("Previous".equals(type)) {
            return new PreviousItem();
        } else if ("Search".equals(type)) {
            return new SearchItem();
        } else if ("Display".equals(type)) {
            return new DisplayItem();
        } else if ("ShowOnDemand".equals(type)) {
            return new ShowOnDemandItem();
        } else if ("ShowEpisode".equals(type)) {
            return new ShowEpisodeItem();
        } else if ("Show".equals(type)) {
            return new ShowItem();
        }
        return null;
    }

    public int getItemCount() {
        return itemCount;
    }

    /**
     * A count that is not a decimal integer, including null, leaves -1, the same as never set.
     */
    public void setItemCount(String count) {
        try {
            itemCount = Integer.parseInt(count);
        } catch (NumberFormatException e) {
            itemCount = -1;
        }
    }

    public void parse(String tag, String content) {
    }
}
