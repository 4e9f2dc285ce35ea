/*
 * Holds the details of one radio station as read from a listing. Each tag and its text are handed
 * to parse, which picks the matching setter or flag, so the object fills in field by field in
 * whatever order the tags come. Text fields keep the raw strings, while three flags are turned
 * from text into booleans. Fields that no tag reaches keep their starting value, which is either
 * set in the constructor or left null.
 */
package com.zendanor.remoteapp.vtuner.data;

public class RadioStationItem extends ItemBase {
    private static final String DEFAULT_FORMAT = "variety";
    private static final String STATION_NAME_TAG = "StationName";
    private static final String STATION_FORMAT_TAG = "StationFormat";
    private static final String STATION_LOCATION_TAG = "StationLocation";
    private static final String STATION_DESCRIPTION_TAG = "StationDesc";
    private static final String STATION_URL_TAG = "StationUrl";
    private static final String STATION_LOGO = "Logo";
    private static final String STATION_ID = "StationId";
    private static final String SPONSORED = "Sponsored";
    private static final String BOOKMARK = "Bookmark";
    private static final String STATION_WEBSITE_URL_TAG = "HURL";
    private static final String STATION_MIME = "StationMime";
    private static final String HAS_SCHEDULE = "HasSchedule";
    private static final String HAS_PODCAST = "HasPod";
    private String format;
    private String description;
    /**
     * name, location, bookmark, stationId, stationLogo and stationUrl are not set in the
     * constructor, so they stay null until their tag arrives, and toString then prints "null" for
     * them.
     */
    private String stationUrl;
    private String name;
    private String location;
    private String bookmark;
    private String stationId;
    private String stationLogo;
    private String websiteUrl;
    /**
     * Filled only through its setter, because the StationLocation tag goes to location instead.
     */
    private String stationLocation;
    private String mimeType;
    private boolean hasSchedule;
    private boolean hasPodcast;
    private boolean isSponsored;

    /**
     * Gives empty-text defaults and false flags, and format starts as "variety".
     */
    public RadioStationItem() {
        this.format = "variety";
        this.description = "";
        this.websiteUrl = "";
        this.stationLocation = "";
        this.mimeType = "";
        this.hasSchedule = false;
        this.hasPodcast = false;
        this.isSponsored = false;
    }

    public boolean hasPodcast() {
        return this.hasPodcast;
    }

    public void setHasPodcast(boolean hasPodcast) {
        this.hasPodcast = hasPodcast;
    }

    public String getWebsiteUrl() {
        return this.websiteUrl;
    }

    public void setWebsiteUrl(String websiteUrl) {
        this.websiteUrl = websiteUrl;
    }

    public String getStationLocation() {
        return this.stationLocation;
    }

    public void setStationLocation(String stationLocation) {
        this.stationLocation = stationLocation;
    }

    public String getStationId() {
        return this.stationId;
    }

    public void setStationId(String stationId) {
        this.stationId = stationId;
    }

    public String getStationLogo() {
        return this.stationLogo;
    }

    public void setStationLogo(String stationLogo) {
        this.stationLogo = stationLogo;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFormat() {
        return this.format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getLocation() {
        return this.location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getMimeType() {
        return this.mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    /**
     * Lists every field on its own line, with hasSchedule read from the field directly and the
     * rest read through getters.
     */
    public String toString() {
        return "StationType: StationUrl" + getStationUrl() + "\nname: " + getName() + "\nformat: " + getFormat() + "\nlocation: " + getLocation() + "\ndesc: " + getDescription() + "\nBookmark: " + getBookmark() + "\nStationId: " + getStationId() + "\nStationLocation: " + getStationLocation() + "\nStationLogo: " + getStationLogo() + "\nWebSiteUrl: " + getWebsiteUrl() + "\nHasSchedule: " + this.hasSchedule + "\nHasPadcast: " + hasPodcast() + "\nIsSponsored: " + isSponsored() + "\n";
    }

    /**
     * Compares the tag with each constant in turn using exact, case-sensitive equals, so a null or
     * unknown tag changes nothing. A null content reaching the Sponsored, HasSchedule or HasPod
     * checks throws NullPointerException.
     */
    public void parse(String tag, String content) {
        if (STATION_NAME_TAG.equals(tag)) {
            setName(content);
        } else if (STATION_FORMAT_TAG.equals(tag)) {
            setFormat(content);
        } else if (STATION_LOCATION_TAG.equals(tag)) {
            setLocation(content);
        } else if (STATION_DESCRIPTION_TAG.equals(tag)) {
            setDescription(content);
        } else if (STATION_URL_TAG.equals(tag)) {
            setStationUrl(content);
        } else if (STATION_LOGO.equals(tag)) {
            setStationLogo(content);
        } else if (STATION_ID.equals(tag)) {
            setStationId(content);
        } else if (SPONSORED.equals(tag)) {
            // Only the exact text "Y" sets the flag, and "y", "N" or anything else leaves it as it
            // was, so once set it is never cleared here.
            if (content.equals("Y")) {
                setSponsored(true);
            }
        } else if (HAS_SCHEDULE.equals(tag)) {
            // A substring test: "true" and "istrue" both set the flag while "True" does not, and a
            // later "false" does not clear it.
            if (content.contains("true")) {
                this.hasSchedule = true;
            }
        } else if (HAS_PODCAST.equals(tag)) {
            if (content.contains("true")) {
                this.hasPodcast = true;
            }
        } else if (BOOKMARK.equals(tag)) {
            setBookmark(content);
        } else if (STATION_WEBSITE_URL_TAG.equals(tag)) {
            setWebsiteUrl(content);
        } else if (STATION_MIME.equals(tag)) {
            setMimeType(content);
        }
    }

    public boolean isSponsored() {
        return this.isSponsored;
    }

    public void setSponsored(boolean isSponsored) {
        this.isSponsored = isSponsored;
    }

    public void setStationUrl(String stationUrl) {
        this.stationUrl = stationUrl;
    }

    public String getBookmark() {
        return this.bookmark;
    }

    public void setBookmark(String bookmark) {
        this.bookmark = bookmark;
    }

    public String getStationUrl() {
        return this.stationUrl;
    }

    public boolean hasSchedule() {
        return this.hasSchedule;
    }

    /**
     * Unlike parse, this setter can also clear the flag.
     */
    public void setSchedule(boolean hasSchedule) {
        this.hasSchedule = hasSchedule;
    }
}
