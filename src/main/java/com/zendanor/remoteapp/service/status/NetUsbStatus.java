/*
 * Plain holder for a play state, a mode, parallel arrays of per-line flags and text lines, and two
 * booleans. The constructor sets all of them and public setters can replace each one;
 * NetworkStatus builds on this class.
 */
package com.zendanor.remoteapp.service.status;

public class NetUsbStatus 
{
    protected static final int STATUS_NON = 0;
    public static final int PLAY_STATUS_PLAY = 0;
    public static final int PLAY_STATUS_PAUSE = 1;
    public static final int PLAY_STATUS_STOP = 2;    
   
    /**
     * These mode constants look like bit values, but the class only stores the mode int and does
     * no masking.
     */
    public static final int PLAY_MODE_PLAY_VIEW = 0x00;
    public static final int PLAY_MODE_BROWSE = 0x01;
    public static final int PLAY_MODE_EDIT = 0x02;
    public static final int PLAY_MODE_PICPLAY = 0x04;
    
    private int mPlayStatus = STATUS_NON;
    private int mMode = STATUS_NON;
    private String[] mChFlags = null;
    private String[] mSzLines = null;
    private boolean mArt = false;
    private boolean mNetP = false;
    
	public NetUsbStatus(
			int playStatus,
			int mode,
			String[] chFlags,
			String[] szLines,
			boolean art,
			boolean netP) {
        super();
        this.mPlayStatus = playStatus;
        this.mMode = mode;
        // The arrays are stored by reference, and the getters return that same reference.
        this.mChFlags = chFlags;
        this.mSzLines = szLines;
        // Stores the negation of art, while setExistArt stores its argument as given.
        // NetworkStatus passes !art here, so the two negations cancel and isExistArt returns its
        // art.
        this.mArt = !art;
        this.mNetP = netP;
    }
	    
    public int getPlayStatus() {
        return mPlayStatus;
    }
    public int getModeStatus() {
        return mMode;
    }
    public String[] getChFlags() {
        return mChFlags;
    }
    public String[] getSzLines() {
        return mSzLines;
    }
    public boolean isExistArt() {
        return mArt;
    }
    public boolean isNetP() {
        return mNetP;
    }
    public void setPlayStatus(int playStatus) {
        this.mPlayStatus = playStatus;
    }
    public void setModeStatus(int mode) {
        this.mMode = mode;
    }
    public void setChFlags(String[] chFlags) {
        this.mChFlags = chFlags;
    }
    public void setSzLines(String[] szLines) {
        this.mSzLines = szLines;
    }
    public void setExistArt(boolean art) {
        this.mArt = art;
    }
    public void setNetP(boolean netP) {
        this.mNetP = netP;
    }
}
