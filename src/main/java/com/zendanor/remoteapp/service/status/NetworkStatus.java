/*
 * Extends NetUsbStatus with playback details: content source, screen ids, metadata strings, list
 * position, repeat, shuffle, thumbs and two time values. The constructor passes type to the base
 * class as the mode. It then rebuilds the line and flag arrays into a title row, body rows and a
 * trailing list-position row, and stores the remaining fields. Its string getters replace a null
 * field with an empty string on first read, so later reads and logging never see null.
 */
package com.zendanor.remoteapp.service.status;

import java.util.ArrayList;
import java.util.List;

public class NetworkStatus extends NetUsbStatus 
{
    /**
     * Content source codes held in mPlayContents and mPlayFavoriteContents; the class stores them
     * without checking them against this range.
     */
    static public final int CONTENTS_FAVORITES = 1;
    static public final int CONTENTS_INTERNETRADIO = 2;
    static public final int CONTENTS_MEDIASERVER = 3;
    static public final int CONTENTS_RHAPSODY = 4;
    static public final int CONTENTS_NAPSTER = 5;
    static public final int CONTENTS_FLICKR = 6;
    static public final int CONTENTS_IPOD = 7;
    static public final int CONTENTS_PANDORA = 8;
    static public final int CONTENTS_LASTFM = 9;
    static public final int CONTENTS_SIRIUSXM = 10;
    static public final int CONTENTS_SPOTIFY = 11;
    static public final int CONTENTS_USB = 12;
    static public final int CONTENTS_AIR_PLAY = 13;
    static public final int CONTENTS_USB2 = 14;
    
    /**
     * Together with the play-mode constants below, these hide the same-named NetUsbStatus
     * constants with equal values; PLAY_MODE_UNKNOWN and PLAY_MODE_MSG exist only here.
     */
    public static final int PLAY_STATUS_PLAY = 0;
    public static final int PLAY_STATUS_PAUSE = 1;
    public static final int PLAY_STATUS_STOP = 2;
    public static final int PLAY_MODE_BROWSE = 1;
    public static final int PLAY_MODE_UNKNOWN = -1;
    private int mPlayContents = 0;
    private int mPlayFavoriteContents = 0;
    private int mType = 0;
    private String mScreen = null;
    private String mScreenId = null;
    private int mIconId = 0;
    private String mTitle = null;
    private String mTrack = null;
    private String mArtist = null;
    private String mAlbum = null;
    private String mBitRate = null;
    private String mFormat = null;
    private String mStationtitle = null;
    private int mListMax = 0;
    private int mListPosition = 0;
    static public final int THUMBS_NON = 0;
    static public final int THUMBS_UP = 1;
    static public final int THUMBS_DOWN = 2;
    static public final int SHUFFLE_NON = -1;
    static public final int SHUFFLE_OFF = 0;
    static public final int SHUFFLE_ON = 1;
    static public final int REPEAT_NON = -1;
    static public final int REPEAT_OFF = 0;
    static public final int REPEAT_ONE = 1;
    static public final int REPEAT_ALL = 2;
    private int mRepeat = REPEAT_NON;
    private int mShuffle = SHUFFLE_NON;
    private int mThumbs = THUMBS_NON;    
    /**
     * isEnableTime treats any negative time like TIME_INVALID.
     */
    public  static final int TIME_INVALID = -1;
    public  static final int PLAY_MODE_PLAY_VIEW = 0;
    public  static final int PLAY_MODE_EDIT = 2;
    public  static final int PLAY_MODE_MSG = 3;
    public  static final int PLAY_MODE_PICPLAY = 4;
    private int mTimet = TIME_INVALID;
    private int mTimep = TIME_INVALID;
    public NetworkStatus(
            int type,
            String screen,
            String screenId,
            int iconId,
            String title,
            int playStatus,
            int playContents,
            String[] chFlags,
            String[] szLines,
            int listMax,
            int listPosition,
            int repeat,
            int shuffle,
            String track,
            String artist,
            String album,
            boolean art,
            String bitRate,
            String format,
            String stationtitle,
            int thumbs,
            int playFavoriteContents,
            int timet,
            int timep
    ) 
    {
        // Passes type as the base mode, so getModeStatus returns type. Art is negated here and
        // again by the base constructor, so isExistArt equals art. The arrays given to the base
        // are replaced by the rebuilt ones below.
        super(playStatus, type, chFlags, szLines, (!art), false);
        
        List<String> szLinesList = new ArrayList<String>();
        List<String> chFlagsList = new ArrayList<String>();
        
        // In play view the lines are always these seven metadata fields in this fixed order, and
        // any passed szLines are ignored. In other modes the title leads and the passed lines
        // follow.
        if (type == PLAY_MODE_PLAY_VIEW) {
            szLinesList.add(title);
            szLinesList.add(track);
            szLinesList.add(artist);
            szLinesList.add(bitRate);
            szLinesList.add(album);
            szLinesList.add(format);
            szLinesList.add(stationtitle);
        } else {
            szLinesList.add(title);
            if (szLines != null) {
                for (int index = 0; index < szLines.length; index++) {
                    szLinesList.add(szLines[index]);
                }
            }
        }
        // An empty flag for the title row keeps flag i aligned with line i.
        chFlagsList.add("");
        if (chFlags != null) {
            for (int index = 0; index < chFlags.length; index++) {
                chFlagsList.add(chFlags[index]);
            }
        }
        
        // horizontalSize is the longer list length, but each list counts only when its source
        // array is non-null. Example: mode 1 with three lines and three flags gives four entries
        // in each list, so no padding is added.
        int horizontalSize = 0;
        if (szLines != null) {
            horizontalSize = szLinesList.size();
        }
        if (chFlags != null) {
            if (horizontalSize < chFlagsList.size()) {
                horizontalSize = chFlagsList.size();
            }
        }
        // Pads the shorter list with empty strings up to horizontalSize. When szLines is null the
        // line list's length is not counted, so the lists can end up with different lengths: play
        // view with both arrays null ends with eight lines and two flags.
        for (int index = szLinesList.size(); index < horizontalSize; index++) {
            szLinesList.add("");
        }
        for (int index = chFlagsList.size(); index < horizontalSize; index++) {
            chFlagsList.add("");
        }
        // Appends the list-position row, for example [2/10] for position 2 of 10, with an empty
        // flag beside it.
        chFlagsList.add("");
        szLinesList.add("[" + listPosition + "/" + listMax + "]");
        // After the appends each list holds more than horizontalSize entries, so toArray allocates
        // a new array of the list's full length and the trailing row is kept.
        setSzLines(szLinesList.toArray(new String[horizontalSize]));
        setChFlags(chFlagsList.toArray(new String[horizontalSize]));
        
        mType = type;
        mScreen = screen;
        mScreenId = screenId;
        mIconId = iconId;
        mTitle = title;
        mPlayContents = playContents;
        mPlayFavoriteContents = playFavoriteContents;
        mListMax = listMax;
        mListPosition = listPosition;
        mRepeat = repeat;
        mShuffle = shuffle;
        mTrack = track;
        mArtist = artist;
        mAlbum = album;
        mBitRate = bitRate;
        mFormat = format;
        mStationtitle = stationtitle;
        mThumbs = thumbs;
        mTimet = timet;
        mTimep = timep;
    }
    
    public int getPlayContents() {
        return mPlayContents;
    }

    public int getPlayFavoriteContents() {
        return mPlayFavoriteContents;
    }
    
    public void setPlayContents(int time) {
        mPlayContents = time;
    }

    public void setPlayFavoriteContents(int time) {
        mPlayFavoriteContents = time;
    }
    
    /**
     * Only delegates, so it returns the constructor's type unless setModeStatus changed it.
     */
    @Override
    public int getModeStatus() {
        return super.getModeStatus();
    }
        
    public int getType()  {
        return mType;
    }
        
    /**
     * Null becomes an empty string that is written back to the field, so this getter and the other
     * string getters change the object on first read.
     */
    public String getScreen()  {
        if (null == mScreen) {
            mScreen = "";
        }
        return mScreen;
    }
        
    public String getScreenId()  {
        if (null == mScreenId) {
            mScreenId = "";
        }
        return mScreenId;
    }
        
    public int getIconId()  {
        return mIconId;
    }
        
    public String getTitle() {
        if (null == mTitle) {
            mTitle = "";
        }
        return mTitle;
    }
        
    public String getTrack() {
        if (null == mTrack) {
            mTrack = "";
        }
        return mTrack;
    }
        
    public String getArtist() {
        if (null == mArtist) {
            mArtist = "";
        }
        return mArtist;
    }
        
    public String getAlbum() {
        if (null == mAlbum) {
            mAlbum = "";
        }
        return mAlbum;
    }
        
    public String getFormat() {
        if (null == mFormat) {
            mFormat = "";
        }
        return mFormat;
    }
        
    public String getStationtitle() {
        if (null == mStationtitle) {
            mStationtitle = "";
        }
        return mStationtitle;
    }
    
    public String getBitRate() {
        if (null == mBitRate) {
            mBitRate = "";
        }
        return mBitRate;
    }
    
    public int getListMax() {
        return mListMax;
    }
    public int getListPosition() {
        return mListPosition;
    }
        
    public int getRepeat() {
        return mRepeat;
    }
    
    public int getShuffle() {
        return mShuffle;
    }
    
    public int getThumbs() {
        return mThumbs;
    }

    public int getTimet() {
        return mTimet;
    }

    public int getTimep() {
        return mTimep;
    }
    
    /**
     * True only when both times are zero or more; one negative value, such as TIME_INVALID, makes
     * it false.
     */
    public boolean isEnableTime() {
        return (mTimep > -1 && mTimet > -1);
    }
    
    /**
     * Builds a one-line summary through the getters, so calling it also replaces any null string
     * fields with empty strings.
     */
    public String logging() {
        StringBuilder sb = new StringBuilder();
        sb.append("NetworkStatus");
        sb.append("[");
        sb.append("mode:");sb.append(getModeStatus());
        sb.append(",playStatus:");sb.append(getPlayStatus());
        sb.append(",screen:");sb.append(getScreen());
        sb.append(",screenId:");sb.append(getScreenId());
        sb.append(",artWork:");sb.append(isExistArt());
        sb.append(",title:");sb.append(getTitle());
        sb.append(",album:");sb.append(getAlbum());
        sb.append(",artist:");sb.append(getArtist());
        sb.append(",track:");sb.append(getTrack());
        sb.append(",bitrate:");sb.append(getBitRate());
        sb.append(",format:");sb.append(getFormat());
        sb.append(",plauContents:");sb.append(getPlayContents());
        sb.append(",timep:");sb.append(getTimep());
        sb.append(",timet:");sb.append(getTimet());
        sb.append("]");
        return sb.toString();
    }
}
