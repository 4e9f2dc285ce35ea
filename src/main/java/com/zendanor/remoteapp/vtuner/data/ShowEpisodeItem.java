/*
 * Reads one show episode into the station fields it inherits, so an episode can be handled like a
 * station. parse maps episode tags onto those setters, for example ShowEpisodeName to the name and
 * Country to the location. It does not fall back to the station tags, so StationName or HasPod
 * sent here are ignored, and the sponsored, schedule and podcast flags stay false.
 */
package com.zendanor.remoteapp.vtuner.data;

public class ShowEpisodeItem extends RadioStationItem {
    private static final String SHOW_EPISODE_ID = "ShowEpisodeID";
    private static final String SHOW_EPISODE_NAME = "ShowEpisodeName";
    private static final String SHOW_EPISODE_DESC = "ShowDesc";
    private static final String SHOW_EPISODE_URL = "ShowEpisodeURL";
    private static final String SHOW_EPISODE_LOGO = "Logo";
    private static final String BOOKMARK_SHOW = "BookmarkShow";
    private static final String SHOW_FORMAT = "ShowFormat";
    private static final String SHOW_COUNTRY = "Country";
    private static final String SHOW_WEBSITE_URL = "ShowEpisodeURL";
    private static final String SHOW_MIME = "ShowMime";

    /**
     * Tags are tried top to bottom with exact equals, so the first constant that matches decides
     * which field receives the content.
     */
    public void parse(String tag, String content) {
        if (SHOW_EPISODE_ID.equals(tag)) {
            setStationId(content);
        } else if (SHOW_EPISODE_NAME.equals(tag)) {
            setName(content);
        } else if (SHOW_EPISODE_DESC.equals(tag)) {
            setDescription(content);
        } else if (SHOW_EPISODE_URL.equals(tag)) {
            setStationUrl(content);
        } else if (SHOW_EPISODE_LOGO.equals(tag)) {
            setStationLogo(content);
        } else if (BOOKMARK_SHOW.equals(tag)) {
            setBookmark(content);
        } else if (SHOW_FORMAT.equals(tag)) {
            setFormat(content);
        } else if (SHOW_COUNTRY.equals(tag)) {
            setLocation(content);
        } else if (SHOW_WEBSITE_URL.equals(tag)) {
            // Same tag as SHOW_EPISODE_URL, which is matched first
            setWebsiteUrl(content);
        } else if (SHOW_MIME.equals(tag)) {
            setMimeType(content);
        }
    }
}
