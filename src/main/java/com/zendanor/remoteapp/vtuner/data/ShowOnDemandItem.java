/*
 * Holds one on-demand show: parse puts its id, name and bookmark in its own fields and its two
 * links in the inherited URL and backup URL, and skips any tag it does not know.
 */
package com.zendanor.remoteapp.vtuner.data;

public class ShowOnDemandItem extends ItemWithUrl {
    private static final String SHOW_ON_DEMAND_ID = "ShowOnDemandID";
    private static final String SHOW_ON_DEMAND_NAME = "ShowOnDemandName";
    private static final String SHOW_ON_DEMAND_URL = "ShowOnDemandURL";
    private static final String SHOW_ON_DEMAND_URL_BACK_UP = "ShowOnDemandURLBackUp";
    private static final String BOOKMARK_SHOW = "BookmarkShow";
    /**
     * id, name and bookmark start null and keep that value until their tag is parsed.
     */
    private String id;
    private String name;
    private String bookmark;

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBookmark() {
        return this.bookmark;
    }

    public void setBookmark(String bookmark) {
        this.bookmark = bookmark;
    }

    public void parse(String tag, String content) {
        if (SHOW_ON_DEMAND_ID.equals(tag)) {
            setId(content);
        } else if (SHOW_ON_DEMAND_NAME.equals(tag)) {
            setName(content);
        } else if (SHOW_ON_DEMAND_URL.equals(tag)) {
            setUrl(content);
        } else if (SHOW_ON_DEMAND_URL_BACK_UP.equals(tag)) {
            setUrlBackUp(content);
        } else if (BOOKMARK_SHOW.equals(tag)) {
            setBookmark(content);
        }
    }

    /**
     * Shows the URL, name, backup URL and bookmark one per line, leaves out the id, and prints
     * "null" for any field that is unset.
     */
    public String toString() {
        return "Show On Demand Type: Url" + getUrl() + "\nname: " + getName() + "\n UrlBackUp " + getUrlBackUp() + "\nbookmark: " + getBookmark() + "\n";
    }
}
