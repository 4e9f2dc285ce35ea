/*
 * Holds one browsable item from local storage or a media server, either a container or a playable
 * item, and can be serialised. The constructor sets the descriptive fields, while the server UDN,
 * seek/pause capability, thumbnail, search kind and a display string resource are set later
 * through setters. isEnableAddToQueue decides from the item type and from DlnaStatusHolder's
 * local-music flag whether the item can be queued. createAddAllContentInfo builds a synthetic "add
 * all" entry whose label comes from a string resource instead of a title.
 */
package com.zendanor.remoteapp.service;

import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.dlnacontrol.DlnaStatusHolder;

import java.io.Serializable;

/**
 * Hold information about content.
 * The information is obtained content of local or server.
 *
 */
public class ContentInfo implements Serializable {
	/**
	 * Type codes 0 to 12 describe server or browse content; 110 to 114 mark local-content
	 * categories and synthetic rows.
	 */
	public static final int TYPE_INCOMPATIBLE 			= 0;
	public static final int TYPE_ARTIST_CONTAINER		= 1;
	public static final int TYPE_ALBUM_CONTAINER		= 2;
	public static final int TYPE_MUSIC					= 3;
	public static final int TYPE_PHOTO					= 4;
	public static final int TYPE_VIDEO					= 5;
	public static final int TYPE_PLAYLIST_CONTAINER 	= 6;
	public static final int TYPE_OTHERS					= 7;
	public static final int TYPE_NO_CLASS					= 8;
	public static final int TYPE_STORAGE_FOLDER 		= 9;
	public static final int TYPE_PHOTO_ALBUM			= 10;
	public static final int TYPE_GENRE_CONTAINER		= 11;

	public static final int TYPE_MUSIC_CONTAINER		= 12;

	public static final int TYPE_LOCALCONTENTS_ALBUMS	= 110;
	public static final int TYPE_LOCALCONTENTS_ARTISTS	= 111;
	public static final int TYPE_LOCALCONTENTS_SONGS	= 112;
	public static final int TYPE_SHUFFLE				= 113;
	public static final int TYPE_ADD_ALL				= 114;

	/**
	 * Sentinel meaning no string resource has been assigned; isSettedStringId compares against it.
	 */
	private static final int INVALID_STRINGID =  -1;

	private String mObjectId;
	private String mTitle;
	private String mAlbumName;
	private String mArtistName;
	private int mTotalTime;			// unit : sec.
	private int mTrackNumber;
	private String mArtworkUri;
	private boolean mIsContainer;
	private int mType;
	private String mServerUdn;
	/**
	 * Defaults to true until setSeekAndPause says otherwise.
	 */
	private boolean mCanSeekAndPause = true;
	private int mStringId = INVALID_STRINGID;

	private String mExtension;
	private byte[] mThumbnail;
	private int mSearchKind;
	private boolean mIsSearch;
	private boolean mIsEnable;

	/**
	 * Constructor
	 */
	public ContentInfo(String objectId, String title, String albumName,
			String artistName, int totalTime, int trackNumber, String artworkUri, boolean isContainer, int type,
			String extension, boolean isEnable) {
		mObjectId = objectId;
		mTitle = title;
		mAlbumName = albumName;
		mArtistName = artistName;
		mTotalTime = totalTime;
		mTrackNumber = trackNumber;
		mArtworkUri = artworkUri;
		mIsContainer = isContainer;
		mType = type;
		mExtension = extension;
		mThumbnail = null;

		// Stays at this default and mIsSearch stays false until setSearchKind is called.
		mSearchKind = 7;
		mIsSearch = false;

		mIsEnable = isEnable;
	}

	public String getObjectId() {
		return mObjectId;
	}

	public String getTitle() {
		return mTitle;
	}
	public String getAlbumName() {
		return mAlbumName;
	}
	public String getArtistName() {
		return mArtistName;
	}
	public int getTotalTime() {
		return mTotalTime;
	}

	public String getTotalTimeString(){
		// Minutes are not wrapped into hours, so 3725 seconds gives "62:05".
		return String.format("%02d:%02d", mTotalTime/60, mTotalTime%60);
	}

	public String getArtworkUri() {
		return mArtworkUri;
	}

	public int getType() {
		return mType;
	}

	public boolean isContainer() {
		return mIsContainer;
	}

	public int getTrackNumber() {
		return mTrackNumber;
	}

	public String getExtension() {
		return mExtension;
	}

	public byte[] getThumbnail() {
		return mThumbnail;
	}

	public void setThumbnail(byte[] thumbnail) {
		mThumbnail = thumbnail;
	}

	public String getServerUdn(){
		return mServerUdn;
	}

	public boolean getSeekAndPause(){
		return mCanSeekAndPause;
	}

	public void setServerUdn(String serverUdn){
		mServerUdn = serverUdn;
	}

	public void setSeekAndPause(boolean pause){
		mCanSeekAndPause = pause;
	}

	public int getSearchKind(){
		return mSearchKind;
	}

	public void setSearchKind(int SearchKind){
		// Setting any kind also marks the item as a search result, and nothing resets the flag.
		mSearchKind = SearchKind;
		mIsSearch = true;
	}

	public boolean getIsSearch(){
		return mIsSearch;
	}

	public boolean isEnable() {
		return mIsEnable;
	}

	public boolean isEnableAddToQueue() {
		boolean enable = false;
		// Types in the first group start as queueable, storage-folder, genre and music containers
		// start as not queueable, and every other type, such as TYPE_VIDEO, returns false at once.
		switch(mType){
		case TYPE_ARTIST_CONTAINER:		// Artist container
        case TYPE_ALBUM_CONTAINER:
        case TYPE_MUSIC:
        case TYPE_PHOTO:
        case TYPE_PLAYLIST_CONTAINER:
        case TYPE_PHOTO_ALBUM:
        case TYPE_LOCALCONTENTS_SONGS:
        	enable = true;
        	break;
        case TYPE_STORAGE_FOLDER:
        case TYPE_GENRE_CONTAINER:
        case TYPE_MUSIC_CONTAINER:
        	break;
          default:
        	return false;
        }

		/* Except local contents */
		if(DlnaStatusHolder.isLocalMusic()){
			return enable;
		}else{
			return true;
		}
	}

	public void setStringId(int id){
		mStringId = id;
	}

	public boolean isSettedStringId(){
		return mStringId != INVALID_STRINGID;
	}

	public int getStringId(){
		return mStringId;
	}

	@Override
	public String toString(){
		String head;
		// Output looks like "{ContentInfo@123 : {ObjectId:..., ..., isEnable:true}}"; extension,
		// thumbnail and search fields are left out.
		head = getClass().getSimpleName() + "@" + hashCode();
		head = "{" + head;
		String body;
		body = head + " : {";
		body = body + "ObjectId:" + mObjectId;
		body = body + ", Title:" + mTitle;
		body = body + ", Album:" + mAlbumName;
		body = body + ", Artist:" + mArtistName;
		body = body + ", Total time:" + mTotalTime;
		body = body + ", track no:" + mTrackNumber;
		body = body + ", artwork uri:" + mArtworkUri;
		body = body + ", isContainer:" + mIsContainer;
		body = body + ", isType:" + mType;
		body = body + ", serverUdn:" + mServerUdn;
		body = body + ", isEnable:" + mIsEnable;
		body += "}}";

		return body;
	}

	public static ContentInfo createAddAllContentInfo() {
		// Duration and track number are -1, and the title is empty because the label comes from
		// the string id set next.
		ContentInfo addAllInfo = new ContentInfo("", "", "", "", -1, -1, "", false, ContentInfo.TYPE_ADD_ALL, "", true);
		addAllInfo.setStringId(R.string.wd_add_all_songs);
		return addAllInfo;
	}


}
