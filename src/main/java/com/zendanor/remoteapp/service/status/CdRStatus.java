/*
 * A record of CD/USB player state. All ten values are set in the constructor and can then be
 * changed one by one through setters.
 */
package com.zendanor.remoteapp.service.status;

/**
 * Status of the CD recorder/player with USB: play, repeat and random state, the names of what is
 * playing, the track number and the disc status.
 */
public class CdRStatus {
	private int mPlayStatus;
	private int mRepeatStatus;
	/**
	 * Random is a boolean while repeat is an int, so repeat can hold more than two modes.
	 */
	private boolean mRandomStatus;
	private String mFolderName;
	private String mFileName;
	private String mArtistName;
	private String mAlbumName;
	private String mSongName;
	/**
	 * The track number is kept as the text given rather than as a number; parse it before doing
	 * any arithmetic.
	 */
	private String mTrackNo;
	private int mDiscStatus;

	/**
	 * Every field is copied from its argument with no checks, so a null name stays null and
	 * readers must handle that.
	 */
	public CdRStatus(int playStatus, int repeatStatus, boolean randomStatus, String folderName,
			String fileName, String artistName, String albumName, String songName, String trackNo,
			int discStatus) {
		mPlayStatus = playStatus;
		mRepeatStatus = repeatStatus;
		mRandomStatus = randomStatus;
		mFolderName = folderName;
		mFileName = fileName;
		mArtistName = artistName;
		mAlbumName = albumName;
		mSongName = songName;
		mTrackNo = trackNo;
		mDiscStatus = discStatus;
	}

	public int getPlayStatus() {
		return mPlayStatus;
	}

	public void setPlayStatus(int playStatus) {
		mPlayStatus = playStatus;
	}

	public int getRepeatStatus() {
		return mRepeatStatus;
	}

	public void setRepeatStatus(int repeatStatus) {
		mRepeatStatus = repeatStatus;
	}

	public boolean getRandomStatus() {
		return mRandomStatus;
	}

	public void setRandomStatus(boolean randomStatus) {
		mRandomStatus = randomStatus;
	}

	public String getFolderName() {
		return mFolderName;
	}

	public void setFolderName(String folderName) {
		mFolderName = folderName;
	}

	public String getFileName() {
		return mFileName;
	}

	public void setFileName(String fileName) {
		mFileName = fileName;
	}

	public String getArtistName() {
		return mArtistName;
	}

	public void setArtistName(String artistName) {
		mArtistName = artistName;
	}

	public void setAlbumName(String albumName) {
		mAlbumName = albumName;
	}

	public String getSongName() {
		return mSongName;
	}

	public void setSongName(String songName) {
		mSongName = songName;
	}

	public String getTrackNo() {
		return mTrackNo;
	}

	public void setTrackNo(String trackNo) {
		mTrackNo = trackNo;
	}

	public int getDiscStatus() {
		return mDiscStatus;
	}

	public void setDiscStatus(int discStatus) {
		mDiscStatus = discStatus;
	}
}
