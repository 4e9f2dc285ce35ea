/*
 * Holds the current and next show of a station as plain text. parse receives one tag and its text
 * at a time and sends each of the seven known tags to its setter, and other tags are dropped.
 * Start and end times are kept as the raw strings with no parsing or checks, so a caller must read
 * their format itself.
 */
package com.zendanor.remoteapp.vtuner.data;

public class ShowItem extends ItemBase {
    private static final String SHOW_ID = "ShowId";
    private static final String SHOW_START = "ShowStart";
    private static final String SHOW_END = "ShowEnd";
    private static final String SHOW_NAME = "ShowName";
    private static final String SHOW_NAME_NEXT = "ShowNameNext";
    private static final String SHOW_START_NEXT = "ShowStartNext";
    private static final String SHOW_END_NEXT = "ShowEndNext";
    /**
     * All seven fields start null and stay so until their tag is parsed, so any getter can return
     * null.
     */
    private String showId;
    private String showStart;
    private String showEnd;
    private String showName;
    private String showNameNext;
    private String showStartNext;
    private String showEndNext;

    public String getShowId() {
        return this.showId;
    }

    public void setShowId(String showId) {
        this.showId = showId;
    }

    public String getShowStart() {
        return this.showStart;
    }

    public void setShowStart(String showStart) {
        this.showStart = showStart;
    }

    public String getShowEnd() {
        return this.showEnd;
    }

    public void setShowEnd(String showEnd) {
        this.showEnd = showEnd;
    }

    public String getShowName() {
        return this.showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public String getShowNameNext() {
        return this.showNameNext;
    }

    public void setShowNameNext(String showNameNext) {
        this.showNameNext = showNameNext;
    }

    public String getShowStartNext() {
        return this.showStartNext;
    }

    public void setShowStartNext(String showStartNext) {
        this.showStartNext = showStartNext;
    }

    public String getShowEndNext() {
        return this.showEndNext;
    }

    public void setShowEndNext(String showEndNext) {
        this.showEndNext = showEndNext;
    }

    /**
     * Matching uses equals rather than a prefix test, so ShowName and ShowNameNext go to different
     * fields whichever arrives first. A repeated tag overwrites the earlier value, and a null tag
     * matches nothing.
     */
    public void parse(String tag, String content) {
        if (SHOW_ID.equals(tag)) {
            setShowId(content);
        } else if (SHOW_START.equals(tag)) {
            setShowStart(content);
        } else if (SHOW_END.equals(tag)) {
            setShowEnd(content);
        } else if (SHOW_NAME.equals(tag)) {
            setShowName(content);
        } else if (SHOW_NAME_NEXT.equals(tag)) {
            setShowNameNext(content);
        } else if (SHOW_START_NEXT.equals(tag)) {
            setShowStartNext(content);
        } else if (SHOW_END_NEXT.equals(tag)) {
            setShowEndNext(content);
        }
    }
}
