/*
 * Holds one locally stored media item and builds the DIDL-Lite metadata that publishes it as a
 * UPnP item. The full constructor stores the content URI, file path, MIME type, parent ID and the
 * attribute ContentValues; the shorter constructors leave these null and pass fixed defaults to
 * ContentInfo. The artwork MIME type and the metadata XML are both computed on first request and
 * cached in fields. getArtworkMimetype is the only place that sets mArtworkProfile, which
 * buildMetadataXml reads for the album art element, so whether that element carries a
 * dlna:profileID depends on getArtworkMimetype having run before the XML is first built.
 */
package com.zendanor.remoteapp.service.localcontents;

import android.content.ContentValues;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.zendanor.remoteapp.service.ContentInfo;

public class LocalContentInfo extends ContentInfo {


    /** Attribute keys. */
    public static final String KEY_FILESIZE        = "size";
    /**
     * KEY_FILESIZE, KEY_RESOLUTION, KEY_DATE and KEY_GENRE are looked up in mAttributes by
     * buildMetadataXml; a missing date or genre key leaves that element out, and a missing size
     * gives an empty size attribute that writeElement drops.
     */
    public static final String KEY_RESOLUTION      = "resolution";
    public static final String KEY_DATE            = "date";
    public static final String KEY_GENRE           = "genre";
    public static final String KEY_ARTWORK_FILEPATH = "artworkpath";

    /** UPnP profile identifiers for artwork images. */
    private static final String PROFILE_JPG = "JPEG_TN";
    /**
     * Stored into mArtworkProfile by getArtworkMimetype when the decoded artwork is JPEG or PNG;
     * no other format sets a profile.
     */
    private static final String PROFILE_PNG = "PNG_TN";


    /** Parent container's ID. */
    private String mParentId;

    /** Real content uri. */
    private String mContentUri;



    /** File path. */
    private String mFilepath;

    /** MIME type. */
    private String mMimetype;

    /** Artwork file path. */
    private String mArtworkFilepath;

    /** Artwork MIME type. */
    private String mArtworkMimetype;

    /** UPnP Artwork profile ID. */
    private String mArtworkProfile;

    /** Metadata xml. */
    private String mMetadataXml;

    /** Attribute values. */
    private ContentValues mAttributes;


    /**
     * Passes empty artist and album, -1 for track number and total time, and true as the eighth
     * ContentInfo argument; parent ID, content URI, file path, MIME type and attributes all stay
     * null here.
     */
    public LocalContentInfo(String objectId, String title, String albumUri, String albumArtUri, int type) {
        super(objectId, title, "", "", -1, -1, albumUri, true, type, "", true);

        // The artwork file path is only kept when an album URI is given.
        mArtworkFilepath = !TextUtils.isEmpty(albumUri) ? albumArtUri : null;
        // A null value means "not yet computed", which is what makes getArtworkMimetype decode the
        // artwork file on its first call.
        mArtworkMimetype = null;
    }

    /**
     * Delegates with empty album and artwork URIs, so the isEmpty check leaves mArtworkFilepath
     * null and getArtworkMimetype never decodes anything for such an item.
     */
    public LocalContentInfo(String objectId, String title, int type) {
        this(objectId, title, "", "", type);
    }

    /**
     * Delegates with TYPE_NO_CLASS as the content type.
     */
    public LocalContentInfo(String objectId, String title) {
        this(objectId, title, TYPE_NO_CLASS);
    }

    /**
     * Constructor; Create from MediaProvider content.
     * 
     * @param objectId
     *            the item's ID.
     * @param parentId
     *            the parent container's ID.
     * @param attributes
     *            the ContentValues that contains the attributes of the item
     */
    public LocalContentInfo(String objectId, String title, String artist, String album, int trackNumber,
            int totalTime, String albumUri, int type, String extra, String parentId, String contentUri,
            String filepath, String mimeType, ContentValues attributes) {

        // Unlike the short constructor, this passes false as the eighth ContentInfo argument and
        // the real artist, album, track number and total time, which buildMetadataXml later reads
        // back through the ContentInfo getters.
        super(objectId, title, artist, album, trackNumber, totalTime, albumUri, false, type, extra, true);
    
        mParentId = parentId;
        mContentUri = contentUri;
        mFilepath = filepath;
        mMimetype = mimeType;

        // The ContentValues reference is kept, not copied, so entries the caller changes before
        // the first getMetadataXml call still show up in the built XML.
        mAttributes = attributes;

        // The artwork file path is only taken from the attributes when an album URI is given.
        mArtworkFilepath = !TextUtils.isEmpty(albumUri) ? attributes.getAsString(KEY_ARTWORK_FILEPATH) : null;
        mArtworkMimetype = null;

        // To improve efficiency, we build metadata xml on an on-demand basis.
        mMetadataXml = null;
    }

    /**
     * Returns the content URI given to the full constructor; buildMetadataXml uses it both as the
     * res element text and to pick the protocol prefix.
     */
    public String getPublishUri() {
        return mContentUri;
    }

    public String getFilepath() {
        return mFilepath;
    }

    public String getMimetype() {
        return mMimetype;
    }

    public String getArtworkFilepath() {
        return mArtworkFilepath;
    }

    /**
     * Decodes only the image header to learn the format, caches the MIME type, and records the
     * matching UPnP profile as a side effect for later use in buildMetadataXml.
     */
    public String getArtworkMimetype() {
        // To improve efficiency, we get the information on an on-demand basis.
        if ((mArtworkMimetype == null) && (mArtworkFilepath != null)) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds set, decodeFile reads the header only: it allocates no
            // pixels and returns null, but fills outMimeType.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(mArtworkFilepath, options);
            mArtworkMimetype = options.outMimeType;
            // The comparison is exact and case-sensitive, so only the two strings BitmapFactory
            // reports for JPEG and PNG select a profile.
            if ("image/jpeg".equals(mArtworkMimetype)) {
                mArtworkProfile = PROFILE_JPG;
            } else if ("image/png".equals(mArtworkMimetype)) {
                mArtworkProfile = PROFILE_PNG;
            } else {
                // Any other format, or a file that could not be read so outMimeType stayed null,
                // leaves the cache null; the next call then decodes the file again, and
                // mArtworkProfile keeps whatever it held before.
                mArtworkMimetype = null;
            }
        }
        return mArtworkMimetype;
    }

    /**
     * Builds the XML at most once; an empty string from an unsupported type is not null, so it is
     * cached as well, and nothing here ever clears the cache.
     */
    public String getMetadataXml() {
        // To improve efficiency, we build metadata xml on an on-demand basis.
        if (mMetadataXml == null) {
            mMetadataXml = buildMetadataXml();
        }
        return mMetadataXml;
    }

    /**
     * Assembles a single-item DIDL-Lite document: namespaces, an item with ID and parent ID,
     * optional descriptive elements, one res element whose protocolInfo depends on the URI scheme
     * and MIME type, and finally the upnp:class.
     */
    private String buildMetadataXml() {
        ContentValues attrs = mAttributes;

        String duration;
        String resolution;
        String upnpClass;

        // 3: music track, 4: photo, 5: video; other types have no metadata.
        switch (getType()) {
        case TYPE_MUSIC:
            // Total time is formatted as elapsed time, for example 205 gives "03:25"; photos get
            // an empty duration, which writeElement then omits.
            duration = formatDuration(getTotalTime());
            resolution = "";
            upnpClass = "object.item.audioItem.musicTrack";
            break;
        case TYPE_PHOTO:
            duration = "";
            resolution = "";
            upnpClass = "object.item.imageItem.photo";
            break;
        case TYPE_VIDEO:
            duration = formatDuration(getTotalTime());
            // Only videos carry a resolution, passed through from the attributes unchanged.
            resolution = formatResolution(attrs.getAsString(KEY_RESOLUTION));
            upnpClass = "object.item.videoItem.movie";
            break;
        default:
            // Returning here happens before mAttributes or any other field is read, so items of
            // other types produce an empty string.
            return "";
        }

        StringBuilder xml = new StringBuilder();
        xml.append("<DIDL-Lite");
        xml.append(" xmlns:dc=\"http://purl.org/dc/elements/1.1/\"");
        xml.append(" xmlns:upnp=\"urn:schemas-upnp-org:metadata-1-0/upnp/\"");
        xml.append(" xmlns:dlna=\"urn:schemas-dlna-org:metadata-1-0/\"");
        xml.append(" xmlns=\"urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/\">");

        // Object ID and parent ID are appended as they are, without going through escape.
        xml.append("<item id=\"");
        xml.append(getObjectId());
        xml.append("\" parentID=\"");
        xml.append(mParentId);
        xml.append("\" restricted=\"1\">");

        if (!TextUtils.isEmpty(getTitle())) {
            writeElement(xml, "dc:title", getTitle());
        }

        if (!TextUtils.isEmpty(getArtistName())) {
            writeElement(xml, "upnp:artist", getArtistName());
        }

        if (!TextUtils.isEmpty(getAlbumName())) {
            writeElement(xml, "upnp:album", getAlbumName());
        }

        // Genre and date are written only when their keys exist in the attributes, genre first and
        // then date.
        if (attrs.containsKey(KEY_GENRE)) {
            writeElement(xml, "upnp:genre", attrs.getAsString(KEY_GENRE));
        }

        if (attrs.containsKey(KEY_DATE)) {
            writeElement(xml, "dc:date", attrs.getAsString(KEY_DATE));
        }

        // A track number of 0 or below, such as the -1 used by the short constructor, leaves the
        // element out.
        if (getTrackNumber() > 0) {
            writeElement(xml, "upnp:originalTrackNumber", "" + getTrackNumber());
        }

        // Album art is written only for music; its dlna:profileID is dropped by writeElement while
        // mArtworkProfile is still null, that is, until getArtworkMimetype has found a JPEG or
        // PNG.
        if (!TextUtils.isEmpty(getArtworkUri()) && (getType() == TYPE_MUSIC)) {
            writeElement(xml, "upnp:albumArtURI", getArtworkUri(), "dlna:profileID",
                    mArtworkProfile);
        }

        String size = attrs.containsKey(KEY_FILESIZE) ? attrs.getAsString(KEY_FILESIZE) : "";
        String protocol = getPublishUri().startsWith("rtsp") ? "rtsp-rtp-udp:*:" : "http-get:*:";

        // The MIME type chooses the fourth protocolInfo field by exact, case-sensitive match; for
        // audio/mpeg it becomes
        // "http-get:*:audio/mpeg:DLNA.ORG_PN=MP3;DLNA.ORG_OP=11;DLNA.ORG_FLAGS=..." and audio
        // items get no resolution attribute because it is empty.
        if (mMimetype.equals("audio/mp4")) {
            writeElement(xml, "res", getPublishUri(),
                         "size", size,
                         "duration", duration,
                         "resolution", resolution,
                         "protocolInfo", protocol +
                         mMimetype + ":" +
                         "DLNA.ORG_PN=AAC_ISO;" +
                         "DLNA.ORG_OP=01;" +
                         "DLNA.ORG_FLAGS=01700000000000000000000000000000");
        } else if (mMimetype.equals("audio/mpeg")) {
            writeElement(xml, "res", getPublishUri(),
                         "size", size,
                         "duration", duration,
                         "resolution", resolution,
                         "protocolInfo", protocol +
                         mMimetype + ":" +
                         "DLNA.ORG_PN=MP3;" +
                         "DLNA.ORG_OP=11;" +
                         "DLNA.ORG_FLAGS=01700000000000000000000000000000");
        } else if (mMimetype.equals("audio/L16")) {
            // audio/L16, audio/L24 and audio/lpcm all share the LPCM profile name, differing only
            // in the MIME type copied into protocolInfo.
            writeElement(xml, "res", getPublishUri(),
                         "size", size,
                         "duration", duration,
                         "resolution", resolution,
                         "protocolInfo", protocol +
                         mMimetype + ":" +
                         "DLNA.ORG_PN=LPCM;" +
                         "DLNA.ORG_OP=11;" +
                         "DLNA.ORG_FLAGS=01700000000000000000000000000000");
        } else if (mMimetype.equals("audio/L24")) {
            writeElement(xml, "res", getPublishUri(),
                         "size", size,
                         "duration", duration,
                         "resolution", resolution,
                         "protocolInfo", protocol +
                         mMimetype + ":" +
                         "DLNA.ORG_PN=LPCM;" +
                         "DLNA.ORG_OP=11;" +
                         "DLNA.ORG_FLAGS=01700000000000000000000000000000");
        } else if (mMimetype.equals("audio/lpcm")) {
            writeElement(xml, "res", getPublishUri(),
                         "size", size,
                         "duration", duration,
                         "resolution", resolution,
                         "protocolInfo", protocol +
                         mMimetype + ":" +
                         "DLNA.ORG_PN=LPCM;" +
                         "DLNA.ORG_OP=11;" +
                         "DLNA.ORG_FLAGS=01700000000000000000000000000000");
        } else if (mMimetype.equals("audio/x-ms-wma")) {
            writeElement(xml, "res", getPublishUri(),
                         "size", size,
                         "duration", duration,
                         "resolution", resolution,
                         "protocolInfo", protocol +
                         mMimetype + ":" +
                         "DLNA.ORG_PN=WMABASE;" +
                         "DLNA.ORG_OP=11;" +
                         "DLNA.ORG_FLAGS=01700000000000000000000000000000");
        } else if (mMimetype.equals("audio/wav")) {
            writeElement(xml, "res", getPublishUri(),
                         "size", size,
                         "duration", duration,
                         "resolution", resolution,
                         "protocolInfo", protocol +
                         mMimetype + ":" +
                         "DLNA.ORG_PN=WAV;" +
                         "DLNA.ORG_OP=11;" +
                         "DLNA.ORG_FLAGS=01700000000000000000000000000000");
        } else if (mMimetype.equals("audio/x-wav")) {
            writeElement(xml, "res", getPublishUri(),
                         "size", size,
                         "duration", duration,
                         "resolution", resolution,
                         "protocolInfo", protocol +
                         mMimetype + ":" +
                         "DLNA.ORG_PN=WAV;" +
                         "DLNA.ORG_OP=11;" +
                         "DLNA.ORG_FLAGS=01700000000000000000000000000000");
        } else if (mMimetype.equals("audio/x-flac")) {
            writeElement(xml, "res", getPublishUri(),
                         "size", size,
                         "duration", duration,
                         "resolution", resolution,
                         "protocolInfo", protocol +
                         mMimetype + ":" +
                         "DLNA.ORG_PN=FLAC;" +
                         "DLNA.ORG_OP=11;" +
                         "DLNA.ORG_FLAGS=01700000000000000000000000000000");
        } else if (mMimetype.equals("audio/x-aiff")) {
            // From here on no DLNA.ORG_PN is written; AIFF and Ogg still append OP and FLAGS.
            writeElement(xml, "res", getPublishUri(),
                         "size", size,
                         "duration", duration,
                         "resolution", resolution,
                         "protocolInfo", protocol +
                         mMimetype + ":" + 
                         "DLNA.ORG_OP=11;" +
                         "DLNA.ORG_FLAGS=01700000000000000000000000000000");
        } else if (mMimetype.equals("audio/x-ogg")) {
            writeElement(xml, "res", getPublishUri(),
                         "size", size,
                         "duration", duration,
                         "resolution", resolution,
                         "protocolInfo", protocol +
                         mMimetype + ":" + 
                         "DLNA.ORG_OP=11;" +
                         "DLNA.ORG_FLAGS=01700000000000000000000000000000");
        } else if (mMimetype.equals("audio/x-ape")) {
            // These remaining types write only "DLNA.ORG_OP=11" with no trailing semicolon and no
            // FLAGS.
            writeElement(xml, "res", getPublishUri(),
                         "size", size,
                         "duration", duration,
                         "resolution", resolution,
                         "protocolInfo", protocol +
                         mMimetype + ":" + 
                         "DLNA.ORG_OP=11");
        } else if (mMimetype.equals("audio/x-wavpack")) {
            writeElement(xml, "res", getPublishUri(),
                         "size", size,
                         "duration", duration,
                         "resolution", resolution,
                         "protocolInfo", protocol +
                         mMimetype + ":" + 
                         "DLNA.ORG_OP=11");
        } else if (mMimetype.equals("audio/x-musepack")) {
            writeElement(xml, "res", getPublishUri(),
                         "size", size,
                         "duration", duration,
                         "resolution", resolution,
                         "protocolInfo", protocol +
                         mMimetype + ":" + 
                         "DLNA.ORG_OP=11");
        } else if (mMimetype.equals("audio/MPA")) {
            writeElement(xml, "res", getPublishUri(),
                         "size", size,
                         "duration", duration,
                         "resolution", resolution,
                         "protocolInfo", protocol +
                         mMimetype + ":" + 
                         "DLNA.ORG_OP=11");
        } else if (mMimetype.equals("audio/x-aac")) {
            writeElement(xml, "res", getPublishUri(),
                         "size", size,
                         "duration", duration,
                         "resolution", resolution,
                         "protocolInfo", protocol +
                         mMimetype + ":" + 
                         "DLNA.ORG_OP=11");
        } else if (mMimetype.equals("audio/x-ac3")) {
            writeElement(xml, "res", getPublishUri(),
                         "size", size,
                         "duration", duration,
                         "resolution", resolution,
                         "protocolInfo", protocol +
                         mMimetype + ":" + 
                         "DLNA.ORG_OP=11");
        } else if (mMimetype.equals("audio/x-mpegurl")) {
            writeElement(xml, "res", getPublishUri(),
                         "size", size,
                         "duration", duration,
                         "resolution", resolution,
                         "protocolInfo", protocol +
                         mMimetype + ":" + 
                         "DLNA.ORG_OP=11");
        } else if (mMimetype.equals("audio/x-m4a")) {
            writeElement(xml, "res", getPublishUri(),
                         "size", size,
                         "duration", duration,
                         "resolution", resolution,
                         "protocolInfo", protocol +
                         mMimetype + ":" + 
                         "DLNA.ORG_OP=11");
        } else if (mMimetype.equals("application/ogg")) {
            writeElement(xml, "res", getPublishUri(),
                         "size", size,
                         "duration", duration,
                         "resolution", resolution,
                         "protocolInfo", protocol +
                         mMimetype + ":" + 
                         "DLNA.ORG_OP=11");
        } else if (mMimetype.equals("audio/x-mpeg")) {
            writeElement(xml, "res", getPublishUri(),
                         "size", size,
                         "duration", duration,
                         "resolution", resolution,
                         "protocolInfo", protocol +
                         mMimetype + ":" + 
                         "DLNA.ORG_OP=11");
        } else if (mMimetype.equals("audio/mp1")) {
            writeElement(xml, "res", getPublishUri(),
                         "size", size,
                         "duration", duration,
                         "resolution", resolution,
                         "protocolInfo", protocol +
                         mMimetype + ":" + 
                         "DLNA.ORG_OP=11");
        } else if (mMimetype.equals("audio/x-m4s")) {
            writeElement(xml, "res", getPublishUri(),
                         "size", size,
                         "duration", duration,
                         "resolution", resolution,
                         "protocolInfo", protocol +
                         mMimetype + ":" + 
                         "DLNA.ORG_OP=11");
        } else {
            // Any other MIME type gets a wildcard fourth field; a photo stored as "image/jpeg"
            // over HTTP yields "http-get:*:image/jpeg:*".
            writeElement(xml, "res", getPublishUri(),
                         "size", size,
                         "duration", duration,
                         "resolution", resolution,
                         "protocolInfo", protocol + mMimetype + ":*");
        }

        // The class element comes after res, just before the closing tags.
        writeElement(xml, "upnp:class", upnpClass);

        xml.append("</item></DIDL-Lite>");

        return xml.toString();
    }

    /**
     * Writes an UPnP metadata element.
     * 
     * @param buffer
     *            must not be <code>null</code>.
     * @param name
     *            must not be <code>null</code>.
     * @param value
     *            must not be <code>null</code>.
     * @param attributes
     *            name and value pairs.
     */
    private static void writeElement(StringBuilder buffer, String name, String value, String... attributes) {
        // Writes the element name, then the attribute pairs, then the escaped value and the
        // closing tag; neither the element name nor the attribute names are escaped.
        buffer.append("<").append(name);

        // Attributes are read as name/value pairs; integer division drops an unpaired last entry,
        // so nine arguments give four pairs.
        int attributesSize = attributes.length / 2;
        for (int index = 0; index < attributesSize; index++) {
            int nameIndex = index * 2;
            // A pair whose name or value is null or empty is skipped: ("size", "", "duration",
            // "03:25") writes only duration="03:25".
            if (TextUtils.isEmpty(attributes[nameIndex]) || TextUtils.isEmpty(attributes[nameIndex + 1])) {
                continue;
            }
            buffer.append(" ").append(attributes[nameIndex]).append("=\"").append(escape(attributes[nameIndex + 1])).append("\"");
        }

        // The element text is always written, even when empty, giving for example
        // "<dc:date></dc:date>".
        buffer.append(">").append(escape(value)).append("</").append(name).append(">");
    }

    /**
     * Escapes the predefined entities of XML.
     * 
     * @param value
     *            the value that may contain entities.
     * @return the value in which entities are escaped.
     */
    private static String escape(String value) {
        String result = value;
        // & must be replaced first. Done later, it would escape the entities made below a second
        // time, turning "<" into "&amp;lt;".
        result = result.replace("&", "&amp;");
        result = result.replace("<", "&lt;");
        result = result.replace(">", "&gt;");
        result = result.replace("\"", "&quot;");
        result = result.replace("'", "&apos;");
        return result;
    }

    /**
     * Formats a duration to a string in "HH:mm:ss" or "mm:ss" format.
     * 
     * @param duration
     *            in seconds.
     * @return the formatted value.
     */
    private static String formatDuration(int duration) {
        // Formats whole seconds as minutes and seconds, adding hours only when needed: 205 gives
        // "03:25" and 3725 gives "1:02:05".
        return DateUtils.formatElapsedTime(duration);
    }

    /**
     * Formats a resolution to a string in "resolution" property.
     * 
     * @param resolution
     *            in "WIDTHxHEIGHT" format.
     * @return the formatted value.
     */
    private static String formatResolution(String resolution) {
        // Returns its input unchanged; a null resolution stays null and writeElement then drops
        // the attribute.
        return resolution;
    }

  
    
}
