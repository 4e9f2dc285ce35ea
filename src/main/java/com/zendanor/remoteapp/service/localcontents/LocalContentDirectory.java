package com.zendanor.remoteapp.service.localcontents;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.service.ContentInfo;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;

/**
 * One instance holds a Context, the server base URL, a UriMatcher and per-instance caches;
 * mLastContentListCount and mArtworkPathCache are plain fields updated during every list call, so
 * calls on one instance are meant to run one after another.
 */
public class LocalContentDirectory {
    /**
     * Authority used in every object id and every matcher pattern; ids that carry another
     * authority never match a pattern and fall to the default branch.
     */
    public static final String AUTH = "dandmlcds";
    public static final Uri AUTH_URI = Uri.parse("content://" + AUTH);

    /**
     * Maximum count of contents acquired at once
     */
    static final private int GET_CONTENTS_COUNT_MAX = 100;
    
    /**
     * Last acquired content list count
     */
    private int mLastContentListCount;
    
    static private final boolean SHOW_VIDEO_AND_IMAGE = false;
    
    static private final String TAG = LocalContentDirectory.class.getSimpleName();

    // Always android_id/audio for any objects
    static private final String DIR_AUDIO = "audio";
    /**
     * Relative paths joined with DS and the wildcard characters to form matcher patterns, and
     * passed to makeId to build the ids handed back to callers; a matcher pattern and the id that
     * should hit it must use the same constant.
     */
    static private final String DIR_AUDIO_ARTIST = "audio/artist";
    static private final String DIR_AUDIO_ALLALBUM = "audio/allalbum";
    static private final String DIR_AUDIO_ALBUM = "audio/album";
    static private final String DIR_AUDIO_ALLTRACK = "audio/alltrack";
    static private final String DIR_AUDIO_ARTISTALLTRACK = "audio/artist/alltrack";
    
    static private final String DIR_AUDIO_TRACK = "audio/track";
    static private final String DIR_AUDIO_PLAYLIST = "audio/playlist";
    
    static private final String DIR_ARTIST = "artist";
    static private final String DIR_ALBUM = "album";
    static private final String DIR_ALLALBUM = "allalbum";
    static private final String DIR_ALLTRACK = "alltrack";
    static private final String DIR_TRACK = "track";
    static private final String DIR_PLAYLIST = "playlist";

    // Always android_id/video for any objects
    static private final String DIR_VIDEO = "video";
    static private final String DIR_VIDEO_BUCKET = "video/bucket";
    static private final String DIR_VIDEO_ARTIST = "video/artist";
    static private final String DIR_VIDEO_FILE = "video/file";
    static private final String DIR_BUCKET = "bucket";
    static private final String DIR_FILE = "file";
    
    // Always android_id/image for any objects
    static private final String DIR_IMAGE = "image";
    static private final String DIR_IMAGE_BUCKET = "image/bucket";
    static private final String DIR_IMAGE_FILE = "image/file";

    /**
     * UriMatcher returns this code both for the root and for any id that matches no pattern, so
     * every code below must differ from 0 and from each other.
     */
    static private final int URI_ROOT = 0;
    
    // Always android_id/audio for any objects
    static private final int URI_AUDIO = 1; // android_id/audio
    /**
     * Codes for audio lists; their numeric values have no meaning beyond being distinct keys for
     * the switch statements in getContents and searchContents.
     */
    static private final int URI_AUDIO_ARTISTS = 10; // android_id/audio/artist
    static private final int URI_AUDIO_ALBUMS = 11; // android_id/audio/allalbum,android_id/audio/album
    // android_id/audio/alltrack,/android_id/audio/track
    static private final int URI_AUDIO_TRACKS = 12;
    static private final int URI_AUDIO_PLAYLISTS = 13; // android_id/audio/playlist

    // Always android_id/audio for any objects
    static private final int URI_AUDIO_ARTIST_ALBUMS = 10000; // android_id/audio/artist/#
    /**
     * Tracks of one artist, reached through the audio/artist/alltrack/<artistId> form that
     * createArtistAllSongsLocalContentInfo builds.
     */
    static private final int URI_AUDIO_ARTIST_TRACKS = 100; // android_id/audio/artist/alltrack/#
    static private final int URI_AUDIO_ALBUM_TRACKS = 110; // android_id/audio/album/#

    static private final int URI_AUDIO_TRACK = 120;
    
    // android_id/audio/artist/#/#,android_id/audio/artist/alltrack/#/#
    static private final int URI_AUDIO_ARTIST_TRACK = 1000;
    
    // android_id/audio/album/#/#
    static private final int URI_AUDIO_ALBUM_TRACK = 1100;
    
    // android_id/audio/playlist/#
    static private final int URI_AUDIO_PLAYLIST_TRACKS = 130;

    // android_id/audio/playlist/#/#
    static private final int URI_AUDIO_PLAYLIST_TRACK = 1300;

    // Always android_id/video for any objects
    static private final int URI_VIDEO = 2; // android_id/video
    static private final int URI_VIDEO_BUCKETS = 20; // android_id/video/bucket
    static private final int URI_VIDEO_BUCKET_FILES = 200; // android_id/video/bucket/*
    static private final int URI_VIDEO_ARTISTS = 21; // android_id/video/artist
    static private final int URI_VIDEO_FILES = 22; // android_id/video/file
    
    // Always android_id/video for any objects
    static private final int URI_VIDEO_BUCKET_FILE = 2000; // android_id/video/bucket/*/#
    static private final int URI_VIDEO_ARTIST_FILES = 210; // android_id/video/artist/*
    static private final int URI_VIDEO_ARTIST_FILE = 2100; // android_id/video/artist/*/#
    
    static private final int URI_VIDEO_FILE = 220; // android_id/video/file/#

    // Always android_id/image for any objects
    static private final int URI_IMAGE = 3; // android_id/image
    static private final int URI_IMAGE_BUCKETS = 30; // android_id/image/bucket
    static private final int URI_IMAGE_BUCKET_FILES = 300; // android_id/image/bucket/*
    static private final int URI_IMAGE_FILES = 31; // android_id/image/file
    
    // Always android_id/image for any objects
    static private final int URI_IMAGE_BUCKET_FILE = 3000; // android_id/image/bucket/*/#
    static private final int URI_IMAGE_FILE = 310; // android_id/image/file/#

    /**
     * Separator and wildcards for matcher patterns. Each pattern expression starts with a String,
     * so these chars are appended as text; an expression such as DS + WCID on its own would add
     * the two char codes as numbers instead.
     */
    static private final char DS = '/';
    static private final char WC = '*';
    static private final char WCID = '#';

    /**
     * Escape character written into every LIKE clause built by searchContents, so % and _ typed in
     * a keyword are matched literally.
     */
    static private final String LIKE_WC_ESCAPE = "\ufe30";

    /**
     * Extension-to-MIME tables filled once in the static block and read only by assumeMimetype;
     * keys include the leading dot, as in ".mp3".
     */
    static private final HashMap<String, String> sAudioExtMimeMap = new HashMap<String, String>();
    static private final HashMap<String, String> sVideoExtMimeMap = new HashMap<String, String>();
    static private final HashMap<String, String> sImageExtMimeMap = new HashMap<String, String>();

    static {
        // Each array lists an extension followed by its MIME type; initMimeMap reads them as
        // pairs, and an extension that repeats keeps the first MIME type put for it.
        initMimeMap(sAudioExtMimeMap, new String[] {
                ".mp3", "audio/mpeg", ".mpa", "audio/MPA", ".wma", "audio/x-ms-wma",
                ".aac", "audio/x-aac", ".apl", "audio/x-aac", ".ac3", "audio/x-ac3",
                ".lpcm", "audio/L16", ".pcm", "audio/L16", ".wav", "audio/x-wav",
                ".m3u", "audio/x-mpegurl", ".m4a", "audio/mp4", ".mp4", "audio/x-m4a",
                ".3gp", "audio/x-m4a", ".m4b", "audio/x-m4a", ".aif", "audio/x-aiff",
                ".aiff", "audio/x-aiff", ".flac", "audio/x-flac", ".ogg", "application/ogg",
                ".mp2", "audio/x-mpeg", ".mp1", "audio/mp1", ".mp4", "audio/x-m4s",
        });
        initMimeMap(sImageExtMimeMap, new String[] {
                // android mime type
                ".jpg", "image/jpeg", ".jpeg", "image/jpeg",
                ".gif", "image/gif", ".png", "image/png",
                ".tif", "image/tiff", ".tiff", "image/tiff",
                ".yuv", "image/x-ycbcr-yuv420", ".bmp", "image/bmp",
        });
        initMimeMap(sVideoExtMimeMap, new String[] {
                ".avi", "video/x-msvideo", ".divx", "video/x-msvideo",
                ".asf", "video/x-ms-asf", ".mpg", "video/mpeg",
                ".mpe", "video/mpeg", ".m1v", "video/mpeg",
                ".vob", "video/mpeg", ".mts", "video/mpeg",
                ".m2ts", "video/mpeg", ".m2t", "video/mpeg",
                ".mpeg", "video/mpeg2", ".mpeg2", "video/mpeg2",
                ".vdr", "video/mpeg2", ".spts", "video/mpeg2",
                ".tp", "video/mpeg2", ".ts", "video/mpeg2",
                ".3gp", "video/mp4", ".mov", "video/mp4",
                ".m4v", "video/mp4", ".wmv", "video/x-ms-wmv",
                ".dvr-ms", "video/x-ms-dvr", ".xvid", "video/x-xvid",
                ".mp4", "video/mp4", ".m4v", "video/x-m4v",
        });
    }

    /**
     * Album id to artwork file path, filled by getArtworkPath; an empty string is also cached, so
     * an album found without art is not queried again for the life of this instance.
     */
    private HashMap<Long, String> mArtworkPathCache = new HashMap<Long, String>();

    private Context mContext;
    /**
     * The device's Settings.Secure ANDROID_ID, read once here and used as the first path segment
     * of the prefixed matcher patterns.
     */
    public String mAndroidID;
    private String mBaseUri;
    /**
     * External storage root; makeUri removes it from file paths so URLs are relative to the served
     * directory.
     */
    private String mServerRoot;
    /**
     * Built once in the constructor; each pattern is registered twice, with and without the
     * ANDROID_ID prefix, so both id forms map to the same code.
     */
    private UriMatcher mMatcher;
    
    /**
     * Single-column projection used only by query() to count matching rows; the _id name is shared
     * by all MediaStore tables queried here, so it works for artists, albums, playlists, video and
     * images alike.
     */
    static private final String[] PROJECTION_LIST_COUNT = new String[]{
        MediaStore.Audio.Media._ID
    };

    /**
     * Fixes the server base URL and storage root, reads ANDROID_ID, and registers every path
     * pattern; the object must be built before getContents or searchContents, which depend on
     * mMatcher.
     */
    public LocalContentDirectory(Context context, String hostAddress, short port) {
        mContext = context;
        mBaseUri = "http://" + hostAddress + ":" + port;
        mServerRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
        // Read again inside makeId on each call; both reads must return the same value or the ids
        // makeId creates would miss the prefixed patterns.
        mAndroidID = Settings.Secure.getString(mContext.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // Root and unmatched URIs both yield URI_ROOT
        mMatcher = new UriMatcher(URI_ROOT);
        
        // audio paths without the android_id prefix
        mMatcher.addURI(AUTH, DIR_AUDIO, URI_AUDIO);
        // UriMatcher treats # as one numeric path segment and * as one segment of any text, so
        // audio/artist/# matches audio/artist/12 but not audio/artist/abc.
        mMatcher.addURI(AUTH, DIR_AUDIO_ARTIST, URI_AUDIO_ARTISTS);
        // Matches an artist id and lists that artist's albums, as in audio/artist/12.
        mMatcher.addURI(AUTH, DIR_AUDIO_ARTIST + DS + WCID, URI_AUDIO_ARTIST_ALBUMS);
        // Two numeric segments, artist then track, as in audio/artist/12/345; getContents uses
        // only the last one, the track id.
        mMatcher.addURI(AUTH, DIR_AUDIO_ARTIST + DS + WCID + DS + WCID, URI_AUDIO_ARTIST_TRACK);
        // Both allalbum and album list every album under one code, so the two folder names given
        // out by the factory methods and getAudioContainer browse to the same list.
        mMatcher.addURI(AUTH, DIR_AUDIO_ALLALBUM, URI_AUDIO_ALBUMS);
        mMatcher.addURI(AUTH, DIR_AUDIO_ALBUM, URI_AUDIO_ALBUMS);
        mMatcher.addURI(AUTH, DIR_AUDIO_ALBUM + DS + WCID, URI_AUDIO_ALBUM_TRACKS);
        mMatcher.addURI(AUTH, DIR_AUDIO_ALBUM + DS + WCID + DS + WCID, URI_AUDIO_ALBUM_TRACK);
        mMatcher.addURI(AUTH, DIR_AUDIO_ALLTRACK, URI_AUDIO_TRACKS);
        mMatcher.addURI(AUTH, DIR_AUDIO_ALLTRACK + DS + WCID, URI_AUDIO_TRACK);
        // Artist all-tracks form: audio/artist/alltrack/12 lists tracks with artist_id 12, and a
        // further numeric segment selects one track.
        mMatcher.addURI(AUTH, DIR_AUDIO_ARTISTALLTRACK + DS + WCID, URI_AUDIO_ARTIST_TRACKS);
        mMatcher.addURI(AUTH, DIR_AUDIO_ARTISTALLTRACK + DS + WCID + DS + WCID, URI_AUDIO_ARTIST_TRACK);
        mMatcher.addURI(AUTH, DIR_AUDIO_TRACK, URI_AUDIO_TRACKS);
        mMatcher.addURI(AUTH, DIR_AUDIO_TRACK + DS + WCID, URI_AUDIO_TRACK);
        mMatcher.addURI(AUTH, DIR_AUDIO_PLAYLIST, URI_AUDIO_PLAYLISTS);
        mMatcher.addURI(AUTH, DIR_AUDIO_PLAYLIST + DS + WCID, URI_AUDIO_PLAYLIST_TRACKS);
        mMatcher.addURI(AUTH, DIR_AUDIO_PLAYLIST + DS + WCID + DS + WCID, URI_AUDIO_PLAYLIST_TRACK);

        // video paths without the android_id prefix
        mMatcher.addURI(AUTH, DIR_VIDEO, URI_VIDEO);
        mMatcher.addURI(AUTH, DIR_VIDEO_BUCKET, URI_VIDEO_BUCKETS);
        // Video buckets use * because the child id appended by getVideoBuckets is the raw bucket
        // id text; getContents still parses that last segment as a number with
        // ContentUris.parseId.
        mMatcher.addURI(AUTH, DIR_VIDEO_BUCKET + DS + WC, URI_VIDEO_BUCKET_FILES);
        mMatcher.addURI(AUTH, DIR_VIDEO_BUCKET + DS + WC + DS + WCID, URI_VIDEO_BUCKET_FILE);
        
        mMatcher.addURI(AUTH, DIR_VIDEO_ARTIST, URI_VIDEO_ARTISTS);
        mMatcher.addURI(AUTH, DIR_VIDEO_ARTIST + DS + WC, URI_VIDEO_ARTIST_FILES);
        mMatcher.addURI(AUTH, DIR_VIDEO_ARTIST + DS + WC + DS + WCID, URI_VIDEO_ARTIST_FILE);
        
        mMatcher.addURI(AUTH, DIR_VIDEO_FILE, URI_VIDEO_FILES);
        mMatcher.addURI(AUTH, DIR_VIDEO_FILE + DS + WCID, URI_VIDEO_FILE);

        // image paths without the android_id prefix
        mMatcher.addURI(AUTH, DIR_IMAGE, URI_IMAGE);
        mMatcher.addURI(AUTH, DIR_IMAGE_BUCKET, URI_IMAGE_BUCKETS);
        mMatcher.addURI(AUTH, DIR_IMAGE_BUCKET + DS + WC, URI_IMAGE_BUCKET_FILES);
        mMatcher.addURI(AUTH, DIR_IMAGE_BUCKET + DS + WC + DS + WCID, URI_IMAGE_BUCKET_FILE);
        
        mMatcher.addURI(AUTH, DIR_IMAGE_FILE, URI_IMAGE_FILES);
        mMatcher.addURI(AUTH, DIR_IMAGE_FILE + DS + WCID, URI_IMAGE_FILE);

        // Always android_id/audio for any objects
        mMatcher.addURI(AUTH, mAndroidID + DS + DIR_AUDIO, URI_AUDIO);
        // Same patterns again behind the ANDROID_ID segment, which is the form makeId produces;
        // addURI splits the combined string on slashes so the prefix becomes its own path segment.
        mMatcher.addURI(AUTH, mAndroidID + DS + DIR_AUDIO_ARTIST, URI_AUDIO_ARTISTS);
        mMatcher.addURI(AUTH, mAndroidID + DS + DIR_AUDIO_ARTIST + DS + WCID, URI_AUDIO_ARTIST_ALBUMS);
        mMatcher.addURI(AUTH, mAndroidID + DS + DIR_AUDIO_ARTIST + DS + WCID + DS + WCID, URI_AUDIO_ARTIST_TRACK);
        mMatcher.addURI(AUTH, mAndroidID + DS + DIR_AUDIO_ALLALBUM, URI_AUDIO_ALBUMS);
        mMatcher.addURI(AUTH, mAndroidID + DS + DIR_AUDIO_ALBUM, URI_AUDIO_ALBUMS);
        mMatcher.addURI(AUTH, mAndroidID + DS + DIR_AUDIO_ALBUM + DS + WCID, URI_AUDIO_ALBUM_TRACKS);
        mMatcher.addURI(AUTH, mAndroidID + DS + DIR_AUDIO_ALBUM + DS + WCID + DS + WCID, URI_AUDIO_ALBUM_TRACK);
        mMatcher.addURI(AUTH, mAndroidID + DS + DIR_AUDIO_ALLTRACK, URI_AUDIO_TRACKS);
        mMatcher.addURI(AUTH, mAndroidID + DS + DIR_AUDIO_ALLTRACK + DS + WCID, URI_AUDIO_TRACK);
        mMatcher.addURI(AUTH, mAndroidID + DS + DIR_AUDIO_ARTISTALLTRACK + DS + WCID, URI_AUDIO_ARTIST_TRACKS);
        mMatcher.addURI(AUTH, mAndroidID + DS + DIR_AUDIO_ARTISTALLTRACK + DS + WCID + DS + WCID, URI_AUDIO_ARTIST_TRACK);
        mMatcher.addURI(AUTH, mAndroidID + DS + DIR_AUDIO_TRACK, URI_AUDIO_TRACKS);
        mMatcher.addURI(AUTH, mAndroidID + DS + DIR_AUDIO_TRACK + DS + WCID, URI_AUDIO_TRACK);
        mMatcher.addURI(AUTH, mAndroidID + DS + DIR_AUDIO_PLAYLIST, URI_AUDIO_PLAYLISTS);
        mMatcher.addURI(AUTH, mAndroidID + DS + DIR_AUDIO_PLAYLIST + DS + WCID, URI_AUDIO_PLAYLIST_TRACKS);
        mMatcher.addURI(AUTH, mAndroidID + DS + DIR_AUDIO_PLAYLIST + DS + WCID + DS + WCID, URI_AUDIO_PLAYLIST_TRACK);
        
        // Always android_id/video for any objects
        mMatcher.addURI(AUTH, mAndroidID + DS + DIR_VIDEO, URI_VIDEO);
        mMatcher.addURI(AUTH, mAndroidID + DS + DIR_VIDEO_BUCKET, URI_VIDEO_BUCKETS);
        mMatcher.addURI(AUTH, mAndroidID + DS + DIR_VIDEO_BUCKET + DS + WC, URI_VIDEO_BUCKET_FILES);
        mMatcher.addURI(AUTH, mAndroidID + DS + DIR_VIDEO_BUCKET + DS + WC + DS + WCID, URI_VIDEO_BUCKET_FILE);
        
        mMatcher.addURI(AUTH, mAndroidID + DS + DIR_VIDEO_ARTIST, URI_VIDEO_ARTISTS);
        mMatcher.addURI(AUTH, mAndroidID + DS + DIR_VIDEO_ARTIST + DS + WC, URI_VIDEO_ARTIST_FILES);
        mMatcher.addURI(AUTH, mAndroidID + DS + DIR_VIDEO_ARTIST + DS + WC + DS + WCID, URI_VIDEO_ARTIST_FILE);
        
        mMatcher.addURI(AUTH, mAndroidID + DS + DIR_VIDEO_FILE, URI_VIDEO_FILES);
        mMatcher.addURI(AUTH, mAndroidID + DS + DIR_VIDEO_FILE + DS + WCID, URI_VIDEO_FILE);

        // Always android_id/image for any objects
        mMatcher.addURI(AUTH, mAndroidID + DS + DIR_IMAGE, URI_IMAGE);
        mMatcher.addURI(AUTH, mAndroidID + DS + DIR_IMAGE_BUCKET, URI_IMAGE_BUCKETS);
        mMatcher.addURI(AUTH, mAndroidID + DS + DIR_IMAGE_BUCKET + DS + WC, URI_IMAGE_BUCKET_FILES);
        mMatcher.addURI(AUTH, mAndroidID + DS + DIR_IMAGE_BUCKET + DS + WC + DS + WCID, URI_IMAGE_BUCKET_FILE);
        
        mMatcher.addURI(AUTH, mAndroidID + DS + DIR_IMAGE_FILE, URI_IMAGE_FILES);
        mMatcher.addURI(AUTH, mAndroidID + DS + DIR_IMAGE_FILE + DS + WCID, URI_IMAGE_FILE);
    }

    /**
     * Returns one page of children for the given object id, starting at startIndex with at most
     * 100 entries; the filter argument is not read. For every branch backed by query(),
     * getLastContentListCount afterwards returns the total number of children, not the page size.
     */
    public ContentInfo[] getContents(String object, int startIndex, int requestCount, String filter) {
        // Caps the page size: a request for 500 items becomes 100, one for 30 stays 30.
        final int maxCount = Math.min(requestCount, GET_CONTENTS_COUNT_MAX);
        final Uri uri = Uri.parse(object);

        // Each case decides which getter runs and which extra SQL condition narrows it; ids that
        // match nothing fall to the default branch and get the audio folder list.
        switch (mMatcher.match(uri)) {
            
            case URI_AUDIO_ARTISTS:
                return getAudioArtistContainer(startIndex, maxCount, null);
            
            case URI_AUDIO_ALBUMS:
                return getAudioAlbumContainer(startIndex, maxCount, null);
            
            case URI_AUDIO_TRACKS:
                return getAudioTracks(object, startIndex, maxCount, null);

            // Builds a where clause from the last path segment, so .../audio/artist/12 lists
            // albums whose artist_id is 12.
            case URI_AUDIO_ARTIST_ALBUMS:
                return getAudioAlbumContainer(startIndex, maxCount, MediaStore.Audio.Albums.ARTIST_ID +
                        "=" + ContentUris.parseId(uri));

            // Single-item ids: the last segment is the media id and the rest is reused as the
            // parent id. For .../audio/album/5/42 the parent becomes .../audio/album/5 and the
            // where clause _id=42, so the child id rebuilt by getAudioTracks is again
            // .../audio/album/5/42.
            case URI_AUDIO_ARTIST_TRACK:
            case URI_AUDIO_ALBUM_TRACK:
            case URI_AUDIO_TRACK:
            case URI_AUDIO_PLAYLIST_TRACK:
            {
                final long id = ContentUris.parseId(uri);
                return getAudioTracks(object.substring(0, object.lastIndexOf(DS)), startIndex, maxCount,
                        MediaStore.Audio.Media._ID + "=" + id);
            }

            case URI_AUDIO_ARTIST_TRACKS:
                return getAudioTracks(object, startIndex, maxCount, MediaStore.Audio.Media.ARTIST_ID +
                        "=" + ContentUris.parseId(uri));
            
            case URI_AUDIO_ALBUM_TRACKS:
                return getAudioTracks(object, startIndex, maxCount, MediaStore.Audio.Media.ALBUM_ID +
                        "=" + ContentUris.parseId(uri));

            case URI_AUDIO_PLAYLISTS:
                return getAudioPlaylistContainer(startIndex, maxCount);

            // The playlist id appears both in the members URI and in the where clause;
            // getAudioPlaylistMembers needs the id to build the per-playlist URI.
            case URI_AUDIO_PLAYLIST_TRACKS:
            {
                final long id = ContentUris.parseId(uri);
                return getAudioPlaylistMembers(object, startIndex, maxCount, id,
                        MediaStore.Audio.Playlists.Members.PLAYLIST_ID + "=" + id);
            }	

            case URI_VIDEO:
                return getVideoContainer(startIndex, maxCount);

            case URI_VIDEO_FILES:
                return getVideoFiles(object, startIndex, maxCount, null);
            
            case URI_VIDEO_BUCKET_FILES:
                return getVideoFiles(object, startIndex, maxCount, MediaStore.Video.Media.BUCKET_ID
                        + "=" + ContentUris.parseId(uri));
            
            // The artist name is taken as the raw text after the last slash, not decoded, and each
            // single quote is doubled so a name like O'Neil becomes the SQL literal 'O''Neil'.
            case URI_VIDEO_ARTIST_FILES:
            {
                String artist = object.substring(object.lastIndexOf(DS) + 1).replace("'", "''");
                return getVideoFiles(object, startIndex, maxCount, MediaStore.Video.Media.ARTIST
                        + "=" + "'" + artist + "'");
            }

            case URI_VIDEO_BUCKETS:
                return getVideoBuckets(object, startIndex, maxCount);
            
            case URI_VIDEO_ARTISTS:
                return getVideoArtists(object, startIndex, maxCount);

            // All three single-video forms filter on _id only; the bucket or artist segment before
            // the id is kept just to form the parent id.
            case URI_VIDEO_FILE:
            case URI_VIDEO_BUCKET_FILE:
            case URI_VIDEO_ARTIST_FILE:
            {
                final long id = ContentUris.parseId(uri);
                final String where = MediaStore.Video.Media._ID + "=" + id;
                return getVideoFiles(object.substring(0, object.lastIndexOf(DS)), startIndex, maxCount, where);
            }

            case URI_IMAGE:
                return getImageContainer(startIndex, maxCount);

            case URI_IMAGE_FILES:
                return getImageFiles(object, startIndex, maxCount, null);
                
            case URI_IMAGE_BUCKET_FILES:
                return getImageFiles(object, startIndex, maxCount, MediaStore.Images.Media.BUCKET_ID
                        + "=" + ContentUris.parseId(uri));
                
            case URI_IMAGE_BUCKETS:
                return getImageBuckets(object, startIndex, maxCount);

            case URI_IMAGE_FILE:
            case URI_IMAGE_BUCKET_FILE:
            {
                final long id = ContentUris.parseId(uri);
                final String where = MediaStore.Images.Media._ID + "=" + id;
                return getImageFiles(object.substring(0, object.lastIndexOf(DS)), startIndex, maxCount, where);
            }

            // URI_AUDIO and every unmatched id, the bare root included, return the three fixed
            // audio folders; startIndex is applied, while the page size is not needed for a fixed
            // list.
            case URI_AUDIO:
            default:
                return getAudioContainer(startIndex);
        }
    }

    /**
     * Searches inside the container named by object for titles or names containing keyword,
     * restricted to the media kind in targetType. A combination without a branch returns an empty
     * array without querying, and mLastContentListCount keeps the value from the previous call.
     */
    public ContentInfo[] searchContents(String object, int startIndex, int requestCount, String filter,
            String keyword, int targetType) {
        final int maxCount = Math.min(requestCount, GET_CONTENTS_COUNT_MAX);
        final Uri uri = Uri.parse(object);
        
        // Builds a contains-match clause: % and _ in the keyword are prefixed with the escape
        // character, then quotes are doubled. For keyword 50%_A'B the value becomes
        // %50<esc>%<esc>_A''B% followed by ESCAPE '<esc>', so the % and _ typed by the user match
        // only themselves.
        String like = " LIKE '%" + keyword.replace("%", LIKE_WC_ESCAPE + "%").
                replace("_", LIKE_WC_ESCAPE + "_").replace("'", "''") +
                "%' ESCAPE '" + LIKE_WC_ESCAPE + "'";

        // Each case adds the title or name condition to the same container condition getContents
        // would use, joined with AND, and only when targetType fits what the container holds.
        switch (mMatcher.match(uri)) {
            case URI_AUDIO_ARTIST_TRACKS:
                if (ContentInfo.TYPE_MUSIC == targetType) {
                    return getAudioTracks(object, startIndex, maxCount,
                            MediaStore.Audio.Media.ARTIST_ID + "=" + ContentUris.parseId(uri) + " AND " +
                            MediaStore.Audio.AudioColumns.TITLE + like);
                }
                break;

            case URI_AUDIO_ALBUM_TRACKS:
                if (ContentInfo.TYPE_MUSIC == targetType) {
                    return getAudioTracks(object, startIndex, maxCount,
                            MediaStore.Audio.Media.ALBUM_ID + "=" + ContentUris.parseId(uri) + " AND " +
                            MediaStore.Audio.AudioColumns.TITLE + like);
                }
                break;
                
            case URI_AUDIO_PLAYLIST_TRACKS:
                if (ContentInfo.TYPE_MUSIC == targetType) {
                    long pid = ContentUris.parseId(uri);
                    return getAudioPlaylistMembers(object, startIndex, maxCount, pid,
                            MediaStore.Audio.Playlists.Members.PLAYLIST_ID + "=" + pid + " AND " +
                            MediaStore.Audio.AudioColumns.TITLE + like);
                }
                break;
                
            case URI_VIDEO_BUCKET_FILES:
                if (ContentInfo.TYPE_VIDEO == targetType) {
                    return getVideoFiles(object, startIndex, maxCount,
                            MediaStore.Video.Media.BUCKET_ID + "=" + ContentUris.parseId(uri) + " AND " +
                            MediaStore.Video.VideoColumns.TITLE + like);
                }
                break;
                
            case URI_VIDEO_ARTIST_FILES:
                if (ContentInfo.TYPE_VIDEO == targetType) {
                    String artist = object.substring(object.lastIndexOf(DS) + 1).replace("'", "''");
                    
                    return getVideoFiles(object, startIndex, maxCount,
                            MediaStore.Video.Media.ARTIST + "=" + "'" + artist + "'" + " AND " +
                            MediaStore.Video.VideoColumns.TITLE + like);
                }
                if (ContentInfo.TYPE_PHOTO == targetType) {
                    return getImageFiles(object, startIndex, maxCount,
                            MediaStore.Images.ImageColumns.TITLE + like);
                }
                break;
                
            case URI_IMAGE_BUCKET_FILES:
                if (ContentInfo.TYPE_PHOTO == targetType) {
                    return getImageFiles(object, startIndex, maxCount,
                            MediaStore.Images.Media.BUCKET_ID + "=" + ContentUris.parseId(uri) + " AND " +
                            MediaStore.Images.ImageColumns.TITLE + like);
                }
                break;

            case URI_AUDIO_ARTIST_ALBUMS:
                if (ContentInfo.TYPE_ALBUM_CONTAINER == targetType) {
                    return getAudioAlbumContainer(startIndex, maxCount,
                            MediaStore.Audio.Albums.ARTIST_ID + "=" + ContentUris.parseId(uri) + " AND " +
                            MediaStore.Audio.AlbumColumns.ALBUM + like);
                }
                break;
                
            case URI_AUDIO_ARTISTS:
                if (ContentInfo.TYPE_ARTIST_CONTAINER == targetType) {
                    return getAudioArtistContainer(startIndex, maxCount,
                            MediaStore.Audio.ArtistColumns.ARTIST + like);
                }
                break;
                
            case URI_AUDIO_ALBUMS:
                if (ContentInfo.TYPE_ALBUM_CONTAINER == targetType) {
                    return getAudioAlbumContainer(startIndex, maxCount,
                            MediaStore.Audio.AlbumColumns.ALBUM + like);
                }
                break;
                
            case URI_AUDIO_TRACKS:
                if (ContentInfo.TYPE_MUSIC == targetType) {
                    return getAudioTracks(object, startIndex, maxCount,
                            MediaStore.Audio.AudioColumns.TITLE + like);
                }
                break;
                
            case URI_VIDEO:
            case URI_VIDEO_BUCKETS:
            case URI_VIDEO_ARTISTS:
            case URI_VIDEO_FILES:
                if (ContentInfo.TYPE_VIDEO == targetType) {
                    return getVideoFiles(object, startIndex, maxCount,
                            MediaStore.Video.VideoColumns.TITLE + like);
                }
                break;
                
            case URI_IMAGE:
            case URI_IMAGE_BUCKETS:
            case URI_IMAGE_FILES:
                if (ContentInfo.TYPE_PHOTO == targetType) {
                    return getImageFiles(object, startIndex, maxCount,
                            MediaStore.Images.ImageColumns.TITLE + like);
                }
                break;
                
            case URI_AUDIO_PLAYLISTS:
                break;
                
            // At the audio level and for unmatched ids, targetType chooses among artists, albums
            // and tracks across the whole library.
            case URI_AUDIO:
            default:
                if (ContentInfo.TYPE_ARTIST_CONTAINER == targetType) {
                    return getAudioArtistContainer(startIndex, maxCount,
                            MediaStore.Audio.ArtistColumns.ARTIST + like);
                } else if (ContentInfo.TYPE_ALBUM_CONTAINER == targetType) {
                    return getAudioAlbumContainer(startIndex, maxCount,
                            MediaStore.Audio.AlbumColumns.ALBUM + like);
                } else if (ContentInfo.TYPE_MUSIC == targetType) {
                    // Tracks found here are given the audio/track folder as parent, so their ids
                    // take the form .../audio/track/<id>, which the matcher maps to a single
                    // track.
                    return getAudioTracks(makeId(DIR_AUDIO_TRACK, mContext), startIndex, maxCount,
                            MediaStore.Audio.AudioColumns.TITLE + like);
                }
                break;
        }

        return new ContentInfo[0];
    }

    /**
     * Get last acquired content list count.
     * @return  Last acquired content list count
     */
    public int getLastContentListCount() {
        // Set to 3 or 2 by the fixed folder builders and to the full matching row count by
        // query(), so it reflects the most recent list call of either kind.
        return mLastContentListCount;
    }

    /**
     * Fixed three-entry list of the audio, video and image roots, trimmed from the front by
     * startIndex.
     */
    private ContentInfo[] getRootContainer(int startIndex) {
        int index = 0;

        mLastContentListCount = 3;
        // The array holds only entries at or after startIndex: startIndex 1 gives two slots,
        // filled with video and image, and a startIndex of 3 or more gives an empty array.
        final ContentInfo[] infos = new ContentInfo[Math.max(0, 3 - startIndex)];

        // Each entry's fixed position is compared with startIndex, so entries before the requested
        // start are skipped and index fills the array from 0.
        if (0 >= startIndex) {
            infos[index++] = new LocalContentInfo(makeId(DIR_AUDIO, mContext),
                    mContext.getString(R.string.wd_localmusic_folder_audio));
        }

        if (1 >= startIndex) {
            infos[index++] = new LocalContentInfo(makeId(DIR_VIDEO, mContext),
                    mContext.getString(R.string.wd_localmusic_folder_video));
        }

        if (2 >= startIndex) {
            infos[index++] = new LocalContentInfo(makeId(DIR_IMAGE, mContext),
                    mContext.getString(R.string.wd_localmusic_folder_photo));
        }

        return infos;
    }

    /**
     * Three fixed audio folders (artists, albums, songs) with the same startIndex trimming as the
     * root list; the albums and songs folders use the audio/album and audio/track paths.
     */
    private ContentInfo[] getAudioContainer(int startIndex) {
        int index = 0;

        mLastContentListCount = 3;
        final ContentInfo[] infos = new ContentInfo[Math.max(0, 3 - startIndex)];

        if (0 >= startIndex) {
            infos[index++] = new LocalContentInfo(makeId(DIR_AUDIO_ARTIST, mContext),
                    mContext.getString(R.string.wd_localmusic_folder_artists), ContentInfo.TYPE_LOCALCONTENTS_ARTISTS);
        }

        if (1 >= startIndex) {
            infos[index++] = new LocalContentInfo(makeId(DIR_AUDIO_ALBUM, mContext),
                    mContext.getString(R.string.wd_localmusic_folder_albums), ContentInfo.TYPE_LOCALCONTENTS_ALBUMS);
        }

        if (2 >= startIndex) {
            infos[index++] = new LocalContentInfo(makeId(DIR_AUDIO_TRACK, mContext),
                    mContext.getString(R.string.wd_localmusic_folder_songs), ContentInfo.TYPE_LOCALCONTENTS_SONGS);
        }
        
        return infos;
    }

    /**
     * Lists artists sorted by ARTIST_KEY, each as a container whose id ends with the artist id so
     * getContents maps it to that artist's albums; where may be null for all artists.
     */
    private ContentInfo[] getAudioArtistContainer(int startIndex, int maxCount,
            String where) {
        Cursor cursor = null;

        try {
            final String[] projection = new String[] {
                MediaStore.Audio.Artists._ID,
                MediaStore.Audio.Artists.ARTIST,
            };

            // query() also records the total artist count for this where clause before returning
            // the page.
            cursor = query(MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI, projection,
                    where, MediaStore.Audio.Artists.ARTIST_KEY, startIndex, maxCount);

            if (null != cursor) {
                // The page cursor already applies the limit, so its row count is the exact array
                // size and every slot is filled by the loop.
                final ContentInfo[] infos = new ContentInfo[cursor.getCount()];
                int index = 0;

                while (cursor.moveToNext()) {
                    infos[index] = new LocalContentInfo(
                            makeId(DIR_AUDIO_ARTIST, mContext, cursor.getLong(0)),
                            cursor.getString(1),
                            ContentInfo.TYPE_ARTIST_CONTAINER);
                    index++;
                }

                return infos;
            }
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }

        return new ContentInfo[0];
    }

    /**
     * Lists albums sorted by ALBUM_KEY, optionally narrowed by where, with each album's art path
     * and a URL for it; the child ids use the audio/album path so getContents lists the album's
     * tracks.
     */
    private ContentInfo[] getAudioAlbumContainer(int startIndex, int maxCount,
            String where) {
        Cursor cursor = null;

        try {
            final String[] projection = new String[] {
                MediaStore.Audio.Albums._ID,
                MediaStore.Audio.Albums.ALBUM,
                MediaStore.Audio.Albums.ALBUM_ART
            };

            cursor = query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, projection,
                    where, MediaStore.Audio.Albums.ALBUM_KEY, startIndex, maxCount);

            if (null != cursor) {
                final ContentInfo[] infos = new ContentInfo[cursor.getCount()];
                int index = 0;

                while (cursor.moveToNext()) {
                    String artPath = cursor.getString(2);
                    // Art is given only when the file exists on disk; otherwise the path becomes
                    // empty and makeUri turns it into an empty URL.
                    if (TextUtils.isEmpty(artPath) || !(new File(artPath).exists())) {
                        artPath = "";
                    }
                    
                    infos[index] = new LocalContentInfo(
                            makeId(DIR_AUDIO_ALBUM, mContext, cursor.getLong(0)),
                            cursor.getString(1),
                            makeUri(artPath),
                            artPath,
                            ContentInfo.TYPE_ALBUM_CONTAINER);
                    index++;
                }

                return infos;
            }
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }

        return new ContentInfo[0];
    }

    /**
     * Lists music tracks under parentId, sorted by TITLE_KEY, and builds each child id as parentId
     * plus the track id. Every caller in getContents and searchContents passes its extra condition
     * through where, which is wrapped in parentheses after the music filter.
     */
    private ContentInfo[] getAudioTracks(String parentId, int startIndex, int maxCount,
            String where) {
        Cursor cursor = null;

        try {
            final String[] projection = new String[] {
                MediaStore.Audio.AudioColumns._ID,
                MediaStore.Audio.AudioColumns.TITLE,
                MediaStore.Audio.AudioColumns.ALBUM,
                MediaStore.Audio.AudioColumns.ARTIST,
                MediaStore.Audio.AudioColumns.DURATION,
                MediaStore.Audio.AudioColumns.TRACK,
                MediaStore.Audio.AudioColumns.ALBUM_ID,
                MediaStore.Audio.AudioColumns.DATA,
                MediaStore.Audio.AudioColumns.MIME_TYPE,
                MediaStore.Audio.AudioColumns.YEAR,
                MediaStore.Audio.AudioColumns.SIZE,
            };

            final StringBuilder selection = new StringBuilder();
            // Restricts results to rows MediaStore flags as music; the caller's condition is ANDed
            // inside parentheses so an OR inside it cannot widen the result.
            selection.append(MediaStore.Audio.AudioColumns.IS_MUSIC + "=1");
            if (!TextUtils.isEmpty(where)) {
                selection.append(" AND (");
                selection.append(where);
                selection.append(")");
            }

            cursor = query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection,
                    selection.toString(),
                    MediaStore.Audio.AudioColumns.TITLE_KEY, startIndex, maxCount);

            if (null != cursor) {
                final ContentInfo[] infos = new ContentInfo[cursor.getCount()];
                int index = 0;

                while (cursor.moveToNext()) {
                    // Artwork is looked up by album id through the cache, so tracks of the same
                    // album cost one artwork query in total.
                    final String artworkpath = getArtworkPath(cursor.getLong(6));
                    final String realpath = cursor.getString(7);
                    
                    final ContentValues metaData = new ContentValues();
                    metaData.put("artworkpath", artworkpath);
                    // The date metadata is the YEAR column as text, so a track tagged with a year
                    // yields just that four-digit number.
                    metaData.put("date", String.valueOf(cursor.getInt(9)));
                    metaData.put("size", cursor.getLong(10));

                    // Duration is stored in milliseconds and divided by 1000, so 215500 becomes
                    // 215 seconds; the file path also becomes an http URL through makeUri.
                    infos[index] = new LocalContentInfo(parentId + DS + cursor.getLong(0),
                            cursor.getString(1),
                            cursor.getString(2),
                            cursor.getString(3),
                            cursor.getInt(4) / 1000,
                            cursor.getInt(5),
                            makeUri(artworkpath),
                            ContentInfo.TYPE_MUSIC,
                            "",
                            parentId,
                            makeUri(realpath),
                            realpath,
                            translateMimeType(cursor.getString(8)),
                            metaData);
                    index++;
                }

                return infos;
            }
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }

        return new ContentInfo[0];
    }

    /**
     * Lists playlists sorted by name; each child id uses the audio/playlist path so getContents
     * maps it to that playlist's members.
     */
    private ContentInfo[] getAudioPlaylistContainer(int startIndex, int maxCount) {
        Cursor cursor = null;

        try {
            cursor = query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                    new String[] {
                        MediaStore.Audio.Playlists._ID,
                        MediaStore.Audio.Playlists.NAME
                    },
                    null, MediaStore.Audio.Playlists.NAME, startIndex, maxCount);

            final ContentInfo[] infos = new ContentInfo[cursor.getCount()];
            int index = 0;

            while (cursor.moveToNext()) {
                infos[index] = new LocalContentInfo(
                        makeId(DIR_AUDIO_PLAYLIST, mContext, cursor.getLong(0)),
                        cursor.getString(1),
                        ContentInfo.TYPE_ALBUM_CONTAINER);
                index++;
            }

            return infos;
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
    }

    /**
     * Lists the members of one playlist in play order, building the same per-track fields as
     * getAudioTracks; ids are parentId plus the member's audio id, so a single member id matches
     * the playlist track pattern.
     */
    private ContentInfo[] getAudioPlaylistMembers(String parentId, int startIndex, int maxCount,
            long playlistId, String where) {
        Cursor cursor = null;

        try {
            final String[] projection = new String[] {
                MediaStore.Audio.Playlists.Members.AUDIO_ID,
                MediaStore.Audio.Playlists.Members.TITLE,
                MediaStore.Audio.Playlists.Members.ALBUM,
                MediaStore.Audio.Playlists.Members.ARTIST,
                MediaStore.Audio.Playlists.Members.DURATION,
                MediaStore.Audio.Playlists.Members.PLAY_ORDER,
                MediaStore.Audio.Playlists.Members.ALBUM_ID,
                MediaStore.Audio.Playlists.Members.DATA,
                MediaStore.Audio.Playlists.Members.MIME_TYPE,
                MediaStore.Audio.Playlists.Members.YEAR,
                MediaStore.Audio.Playlists.Members.SIZE,
            };

            // Members live under a per-playlist URI on the external volume; the playlist_id
            // condition in where repeats the same restriction.
            final Uri uri = MediaStore.Audio.Playlists.Members.getContentUri(
                    "external", playlistId);
            cursor = query(uri, projection,
                    where,
                    MediaStore.Audio.Playlists.Members.PLAY_ORDER, startIndex, maxCount);

            // The PLAY_ORDER column goes where getAudioTracks places the TRACK number, so a
            // member's number is its position in the playlist.
            final ContentInfo[] infos = new ContentInfo[cursor.getCount()];
            int index = 0;

            while (cursor.moveToNext()) {
                final String artworkpath = getArtworkPath(cursor.getLong(6));
                final String realpath = cursor.getString(7);
                
                final ContentValues metaData = new ContentValues();
                metaData.put("artworkpath", artworkpath);
                metaData.put("date", String.valueOf(cursor.getInt(9)));
                metaData.put("size", cursor.getLong(10));

                infos[index] = new LocalContentInfo(parentId + DS + cursor.getLong(0),
                        cursor.getString(1),
                        cursor.getString(2),
                        cursor.getString(3),
                        cursor.getInt(4) / 1000,
                        cursor.getInt(5),
                        makeUri(artworkpath),
                        ContentInfo.TYPE_MUSIC,
                        "",
                        parentId,
                        makeUri(realpath),
                        realpath,
                        translateMimeType(cursor.getString(8)),
                        metaData);
                index++;
            }

            return infos;
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
    }

    /**
     * Three fixed video folders (buckets, artists, all videos) with the same startIndex trimming
     * as the audio folders; maxCount is not used since the list is fixed.
     */
    private ContentInfo[] getVideoContainer(int startIndex, int maxCount) {
        int kCount = 3;
        mLastContentListCount = kCount;

        final ContentInfo[] infos = new ContentInfo[Math.max(0, kCount - startIndex)];

        int index = 0;

        if (0 >= startIndex) {
            infos[index++] = new LocalContentInfo(makeId(DIR_VIDEO_BUCKET, mContext), "Buckets");
        }
        
        if (1 >= startIndex) {
            infos[index++] = new LocalContentInfo(makeId(DIR_VIDEO_ARTIST, mContext), "Artists");
        }
        
        if (2 >= startIndex) {
            infos[index++] = new LocalContentInfo(makeId(DIR_VIDEO_FILE, mContext), "All Videos");
        }
        
        return infos;
    }

    /**
     * Lists each video bucket once, sorted by display name; child ids append the bucket id to
     * parentId so getContents maps them to that bucket's files.
     */
    private ContentInfo[] getVideoBuckets(String parentId, int startIndex, int maxCount) {
        Cursor cursor = null;

        try {
            final String[] projection = new String[] {
                MediaStore.Video.Media.BUCKET_ID,
                MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
            };

            // Adds distinct=1 to the content URI, asking the provider to return one row per bucket
            // id and name instead of one per video.
            cursor = query(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI.buildUpon().
                            appendQueryParameter("distinct", "1").build(),
                    projection, null, MediaStore.Video.Media.BUCKET_DISPLAY_NAME, startIndex,
                    maxCount);

            final ContentInfo[] infos = new ContentInfo[cursor.getCount()];

            int index = 0;

            while (cursor.moveToNext()) {
                // The bucket id is read as a string and appended unchanged, which is the form the
                // * pattern for bucket files expects.
                infos[index] = new LocalContentInfo(
                        parentId + DS + cursor.getString(0),
                        cursor.getString(1));
                index++;
            }

            return infos;
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
    }

    /**
     * Lists distinct video artist names sorted by artist; each child id is parentId, a slash and
     * the name as read, and getContents takes that last segment back as the artist filter.
     */
    private ContentInfo[] getVideoArtists(String parentId, int startIndex, int maxCount) {
        Cursor cursor = null;

        try {
            final String[] projection = new String[] {
                MediaStore.Video.Media.ARTIST,
            };

            cursor = query(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI.buildUpon().
                            appendQueryParameter("distinct", "1").build(),
                    projection, null, MediaStore.Video.Media.ARTIST, startIndex,
                    maxCount);

            final ContentInfo[] infos = new ContentInfo[cursor.getCount()];

            int index = 0;
            while (cursor.moveToNext()) {
                final String artist = cursor.getString(0);
                // The name is both the label and the last id segment, so a name that itself
                // contains a slash ends up split across segments.
                infos[index] = new LocalContentInfo(parentId + DS + artist, artist);
                index++;
            }

            return infos;
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
    }

    /**
     * Lists videos sorted by title under parentId, with per-video thumbnail path, date, size and
     * resolution in the metadata. Buckets, artists, single videos and searches all reach it
     * through where, combined after the IS_PRIVATE filter.
     */
    private ContentInfo[] getVideoFiles(String parentId, int startIndex, int maxCount,
            String where) {
        Cursor cursor = null;

        try {
            final String[] projection = new String[] {
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.TITLE,
                MediaStore.Video.Media.ALBUM,
                MediaStore.Video.Media.ARTIST,
                MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.MIME_TYPE,
                MediaStore.Video.Media.DATE_TAKEN,
                MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media.RESOLUTION,
            };

            // Keeps rows whose IS_PRIVATE is 0 or NULL, leaving out those flagged 1; the
            // parentheses keep the OR from combining with the caller's condition.
            final StringBuilder selection = new StringBuilder();
            // 0, 1, null
            selection.append("(").
                append(MediaStore.Video.Media.IS_PRIVATE).
                append("=0 OR ").
                append(MediaStore.Video.Media.IS_PRIVATE).
                append(" IS NULL)");
            if (!TextUtils.isEmpty(where)) {
                selection.append(" AND (");
                selection.append(where);
                selection.append(")");
            }

            cursor = query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection,
                    selection.toString(), MediaStore.Video.Media.TITLE, startIndex, maxCount);

            final ContentInfo[] infos = new ContentInfo[cursor.getCount()];
            int index = 0;

            while (cursor.moveToNext()) {
                // Runs one thumbnail query per video row, unlike album art which is cached by
                // album id.
                final String artworkpath = getVideoThumbnailPath(cursor.getLong(0));
                final String realpath = cursor.getString(5);
                
                final ContentValues metaData = new ContentValues();
                if (!TextUtils.isEmpty(artworkpath)) {
                    metaData.put("artworkpath", artworkpath);
                }
                // DATE_TAKEN is read with getInt and formatted by makeDateFromDateTaken.
                metaData.put("date", makeDateFromDateTaken(cursor.getInt(7)));
                metaData.put("size", cursor.getLong(8));
                metaData.put("resolution", cursor.getString(9));

                infos[index] = new LocalContentInfo(parentId + DS + cursor.getLong(0),
                        cursor.getString(1),
                        cursor.getString(2),
                        cursor.getString(3),
                        cursor.getInt(4) / 1000,
                        -1,
                        makeUri(artworkpath),
                        ContentInfo.TYPE_VIDEO,
                        "",
                        parentId,
                        makeUri(realpath),
                        realpath,
                        cursor.getString(6),
                        metaData);
                index++;
            }

            return infos;
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
    }

    /**
     * Two fixed image folders, buckets and all images, trimmed by startIndex the same way as the
     * other fixed lists.
     */
    private ContentInfo[] getImageContainer(int startIndex, int maxCount) {
        int kCount = 2;
        mLastContentListCount = kCount;

        final ContentInfo[] infos = new ContentInfo[Math.max(0, kCount - startIndex)];

        int index = 0;
        if (0 >= startIndex) {
            infos[index++] = new LocalContentInfo(makeId(DIR_IMAGE_BUCKET, mContext), "Buckets");
        }
        
        if (1 >= startIndex) {
            infos[index++] = new LocalContentInfo(makeId(DIR_IMAGE_FILE, mContext), "All Images");
        }

        return infos;
    }

    /**
     * Lists each image bucket once, sorted by display name, with the same distinct request and id
     * scheme as getVideoBuckets.
     */
    private ContentInfo[] getImageBuckets(String parentId, int startIndex, int maxCount) {
        Cursor cursor = null;

        try {
            final String[] projection = new String[] {
                MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME
            };

            cursor = query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon().
                            appendQueryParameter("distinct", "1").build(),
                    projection, null, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, startIndex,
                    maxCount);

            final ContentInfo[] infos = new ContentInfo[cursor.getCount()];

            int index = 0;

            while (cursor.moveToNext()) {
                infos[index] = new LocalContentInfo(parentId + DS + cursor.getString(0),
                        cursor.getString(1));
                index++;
            }

            return infos;
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
    }

    /**
     * Lists images under parentId, excluding rows flagged private, with a thumbnail path, date and
     * size in the metadata; album, artist, duration and track are given as empty strings and -1.
     */
    private ContentInfo[] getImageFiles(String parentId, int startIndex, int maxCount,
            String where) {
        Cursor cursor = null;

        try {
            final String[] projection = new String[] {
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.TITLE,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.MIME_TYPE,
                MediaStore.Images.Media.DATE_TAKEN,
                MediaStore.Images.Media.SIZE,
            };

            final StringBuilder selection = new StringBuilder();
            // 0, 1, null
            selection.append("(").
                append(MediaStore.Images.Media.IS_PRIVATE).
                append("=0 OR ").
                append(MediaStore.Images.Media.IS_PRIVATE).
                append(" IS NULL)");
            if (!TextUtils.isEmpty(where)) {
                selection.append(" AND (");
                selection.append(where);
                selection.append(")");
            }

            // Sorted by bucket name rather than title, so images of one folder come out together.
            cursor = query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                    selection.toString(), MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                    startIndex, maxCount);

            final ContentInfo[] infos = new ContentInfo[cursor.getCount()];
            int index = 0;

            while (cursor.moveToNext()) {
                String artworkpath = getImageThumbnailPath(cursor.getLong(0));
                final String realpath = cursor.getString(2);
                // Fall back to the image itself when no thumbnail exists
                if (TextUtils.isEmpty(artworkpath)) {
                    artworkpath = realpath;
                }
                
                final ContentValues metaData = new ContentValues();
                metaData.put("artworkpath", artworkpath);
                metaData.put("date", makeDateFromDateTaken(cursor.getInt(4)));
                metaData.put("size", cursor.getLong(5));
                
                infos[index] = new LocalContentInfo(parentId + DS + cursor.getLong(0),
                        cursor.getString(1),
                        "",
                        "",
                        -1,
                        -1,
                        makeUri(artworkpath),
                        ContentInfo.TYPE_PHOTO,
                        "",
                        parentId,
                        makeUri(realpath),
                        realpath,
                        cursor.getString(3),
                        metaData);
                index++;
            }

            return infos;
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
    }

    /**
     * Runs two provider queries: first a count of every row matching selection with no limit,
     * stored in mLastContentListCount, then the real query for one page. The second cursor is
     * returned open and the caller must close it.
     */
    private Cursor query(Uri uri, String[] projection, String selection, String order,
            int startIndex, int maxCount) {
        // Appends a limit query parameter of the form offset,count; startIndex 200 and maxCount
        // 100 give limit=200,100, asking for rows 200 through 299.
        final Uri modUri = uri.buildUpon().appendQueryParameter("limit",
                String.valueOf(startIndex) + "," + String.valueOf(maxCount)).build();
        
        Cursor c = null;

        try {
            // The count uses the original uri, not modUri, so the total covers all matching rows:
            // with 250 tracks, a page from 200 returns 50 rows while the count stays 250.
            c = mContext.getContentResolver().query(
                    uri, PROJECTION_LIST_COUNT, selection, null, null);

            // Reset before reading so a null cursor leaves a count of 0 rather than the previous
            // call's value.
            mLastContentListCount = 0;
            if (null != c) {
                mLastContentListCount = c.getCount();
            }

            LogUtil.d("uri=\"" + uri.toString() + "\" selection=\"" + selection + "\" count=" + mLastContentListCount);
        } finally {
            if (null != c) {
                c.close();
            }
        }

        // The page query runs after the count cursor is closed, so only the returned cursor stays
        // open.
        return mContext.getContentResolver().query(modUri, projection, selection, null, order);
    }

    /**
     * Returns the album art file path for an album id, or an empty string when no row has an
     * existing file; results are cached per album id.
     */
    private String getArtworkPath(long albumId) {
        // containsKey is checked instead of testing get() for null because empty results are
        // cached too.
        if (mArtworkPathCache.containsKey(albumId)) {
            return mArtworkPathCache.get(albumId);
        }

        final Uri itemUri = ContentUris.withAppendedId(
                MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, albumId);
        final String[] projection = new String[] {
            MediaStore.Audio.Albums.ALBUM_ART,
        };

        Cursor cursor = null;

        String result = "";
        try {
            cursor = mContext.getContentResolver().query(itemUri, projection, null, null, null);
            
            while (null != cursor && cursor.moveToNext()) {
                String tmp = cursor.getString(0);
                
                // Skips rows whose path is empty or names a missing file and keeps the first row
                // that points at an existing file.
                if (TextUtils.isEmpty(tmp) || !(new File(tmp).exists())) {
                    continue;
                }
                
                result = tmp;
                break;
            }
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }

        // Stored even when empty, so a missing cover is remembered and not looked up again.
        mArtworkPathCache.put(albumId, result);

        return result;
    }
    
    /**
     * Returns the first stored video thumbnail file that exists for the given video id, or an
     * empty string; the result is not cached.
     */
    private String getVideoThumbnailPath(long videoId) {
        final String[] projection = new String[] {
            MediaStore.Video.Thumbnails.DATA,
        };
        
        Cursor cursor = null;
 
        String result = "";
        try {
            // The condition matches thumbnails by VIDEO_ID, so one video can yield several rows
            // and the loop picks the first usable one.
            cursor = mContext.getContentResolver().query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, projection, MediaStore.Video.Thumbnails.VIDEO_ID + "=" + videoId, null, null);

            while (null != cursor && cursor.moveToNext()) {
                String tmp = cursor.getString(0);
                
                if (TextUtils.isEmpty(tmp) || !(new File(tmp).exists())) {
                    continue;
                }
                
                result = tmp;
                break;
            }
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        
        return result;
    }
    
    /**
     * Same search as getVideoThumbnailPath but against image thumbnails matched by IMAGE_ID;
     * getImageFiles falls back to the image path when this returns empty.
     */
    private String getImageThumbnailPath(long imageId) {
        final String[] projection = new String[] {
            MediaStore.Images.Thumbnails.DATA,
        };
        
        Cursor cursor = null;
 
        String result = "";
        try {
            cursor = mContext.getContentResolver().query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, projection, MediaStore.Images.Thumbnails.IMAGE_ID + "=" + imageId, null, null);

            while (null != cursor && cursor.moveToNext()) {
                String tmp = cursor.getString(0);
                
                if (TextUtils.isEmpty(tmp) || !(new File(tmp).exists())) {
                    continue;
                }
                
                result = tmp;
                break;
            }
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        
        return result;
    }

    /**
     * Formats a millisecond timestamp as year-month-day in the device time zone from
     * Calendar.getInstance().
     */
    private static String makeDateFromDateTaken(int dateTaken) {
        final Calendar c = Calendar.getInstance();
        c.setTimeInMillis(dateTaken);
        
        final StringBuilder builder = new StringBuilder();
        builder.append(String.valueOf(c.get(Calendar.YEAR)));
        builder.append("-");
        // Calendar.MONTH counts from 0, so a March timestamp prints its month as 2; no field is
        // zero padded.
        builder.append(String.valueOf(c.get(Calendar.MONTH)));
        builder.append("-");
        builder.append(String.valueOf(c.get(Calendar.DAY_OF_MONTH)));
        
        return builder.toString();
    }

    private static String makeId(String path, Context c, long... ids) {
        // Always android_id/MIME for any objects
        String androidId = Settings.Secure.getString(c.getContentResolver(), Settings.Secure.ANDROID_ID);
        // appendEncodedPath adds the slash-separated text as is, so the slash inside path stays a
        // separator rather than being percent-encoded.
        final Uri.Builder b = AUTH_URI.buildUpon().appendEncodedPath(androidId + DS + path);
        // Each numeric id becomes its own path segment; passing two ids gives forms such as
        // audio/artist/12/345.
        for (long id : ids) {
            b.appendPath(String.valueOf(id));
        }
        return b.build().toString();
    }

    /**
     * Turns a local file path into an http URL on this server, or an empty string for an empty
     * path.
     */
    private String makeUri(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }

        final String urlEncoded = Uri.encode(path.replace(mServerRoot, "")).replace("%2F", "/").replace("&", "amp").
                replace("<", "lt").replace(">", "gt").replace("\"", "quot").replace("\'", "apos");

        return mBaseUri + urlEncoded;
    }

    /**
     * Returns the MIME type from MediaStore as given, so track entries carry the provider's value.
     */
    private static String translateMimeType(String dbValue) {
        // audio/mp4 is passed through unchanged
        dbValue.equals("audio/mp4");

        return dbValue;
    }

    /**
     * Reads the variable arguments as extension then MIME type pairs, placing an extension at an
     * even index and its type right after it; a key already in the map keeps its first value.
     */
    private static void initMimeMap(HashMap<String, String> mimeMap, String... ext_mimes) {
        final int count = ext_mimes.length / 2;
        for (int i = 0; i < count; i += 2) {
            if (!mimeMap.containsKey(ext_mimes[i])) {
                mimeMap.put(ext_mimes[i], ext_mimes[i + 1]);
            }
        }
    }

    /**
     * Picks a MIME type for a file extension such as ".png". A known targetType limits the lookup
     * to its own table; any other type tries the audio, video and image tables in that order.
     */
    private static String assumeMimetype(int type, String ext) {
        HashMap<String, String> mimeMap = null;
        if (ContentInfo.TYPE_PHOTO == type) {
            mimeMap = sImageExtMimeMap;
        } else if (ContentInfo.TYPE_VIDEO == type) {
            mimeMap = sVideoExtMimeMap;
        } else if (ContentInfo.TYPE_MUSIC == type) {
            mimeMap = sAudioExtMimeMap;
        }

        // With no table chosen, an extension found in more than one table gets the audio type
        // first, then video.
        if (null == mimeMap) {
            if (sAudioExtMimeMap.containsKey(ext)) {
                return sAudioExtMimeMap.get(ext); // Audio
            } else if (sVideoExtMimeMap.containsKey(ext)) {
                return sVideoExtMimeMap.get(ext); // Video
            } else if (sImageExtMimeMap.containsKey(ext)) {
                return sImageExtMimeMap.get(ext); // Image
            }
        } else {
            if (mimeMap.containsKey(ext)) {
                return mimeMap.get(ext);
            }
        }

        // Any extension not found, including one absent from the chosen table, yields image/jpeg.
        return "image/jpeg"; // default image mime type
    }

    /**
     * Builds the All songs folder entry with an audio/alltrack id, which getContents maps to every
     * music track.
     */
    public static LocalContentInfo createAllSongsLocalContentInfo(Context c) {
        return new LocalContentInfo(makeId(DIR_AUDIO_ALLTRACK, c),
                c.getString(R.string.wd_localmusic_folder_allsongs), ContentInfo.TYPE_LOCALCONTENTS_SONGS);
    }

    /**
     * Builds the All songs entry for one artist from that artist's id: .../audio/artist/12 yields
     * .../audio/artist/alltrack/12, which getContents maps to tracks with artist_id 12.
     */
    public static LocalContentInfo createArtistAllSongsLocalContentInfo(Context c, String object) {
        LogUtil.d("object:"+object);
        // The last path segment of object is taken as the artist id, so object must end in the
        // numeric segment of an artist id.
        long id = ContentUris.parseId(Uri.parse(object));
        LogUtil.d("id:"+id);
        return new LocalContentInfo(makeId(DIR_AUDIO_ARTISTALLTRACK, c, id),
                c.getString(R.string.wd_localmusic_folder_allsongs), ContentInfo.TYPE_LOCALCONTENTS_SONGS);
    }

    /**
     * Builds the All albums folder entry with an audio/allalbum id, which the matcher maps to the
     * same full album list as audio/album.
     */
    public static LocalContentInfo createAllAlbumsLocalContentInfo(Context c) {
        return new LocalContentInfo(makeId(DIR_AUDIO_ALLALBUM, c),
                c.getString(R.string.wd_localmusic_folder_allalbums), ContentInfo.TYPE_LOCALCONTENTS_ALBUMS);
    }

    /**
     * Returns the authority and ANDROID_ID followed by a slash, the same text that starts every id
     * built by makeId on this device.
     */
    public static String getObjectIdPrefix(Context c) {
        String androidId = Settings.Secure.getString(c.getContentResolver(), Settings.Secure.ANDROID_ID);
        return AUTH_URI.buildUpon().appendEncodedPath(androidId + DS).toString();
    }
}
