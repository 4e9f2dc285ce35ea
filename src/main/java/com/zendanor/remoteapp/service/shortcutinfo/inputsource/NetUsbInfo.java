/*
 * Holds the network/USB source capabilities of one shortcut, copied field by field from a NetUsb
 * record at construction. Three constructors differ only in which base constructor they call:
 * shortcut plus source, shortcut alone, or category ID plus source. Each then copies the same
 * fields and runs the same action-type and control-type selection. The copy constructor duplicates
 * an existing instance and shares its tag and playback function array; getters expose the stored
 * values, with the login support integer read as a boolean.
 */
package com.zendanor.remoteapp.service.shortcutinfo.inputsource;

import com.zendanor.remoteapp.service.deviceinfo.DeviceInformation;
import com.zendanor.remoteapp.service.deviceinfo.DeviceInputSource;
import com.zendanor.remoteapp.service.deviceinfo.DeviceShortcutControl;
import com.zendanor.remoteapp.service.deviceinfo.ElementTag;
import com.zendanor.remoteapp.service.deviceinfo.NetUsb;
import com.zendanor.remoteapp.service.shortcutinfo.InputSourceShortcutInfo;

public class NetUsbInfo extends InputSourceShortcutInfo {

	/**
	 * The tag drives both type choices in the constructors: MediaServer selects the content
	 * player, the two app-opening tags select the open-app action and control, and anything else
	 * selects net/USB.
	 */
	private ElementTag mTag;
	String mSourcePath;
	int mControlMethod;
	private boolean mAddToFavorite;
	private boolean mFavoriteCallFromPb;
	/**
	 * Assigned as returned by getPbFuncSet of the record and handed out as is by the getter; the
	 * copy constructor makes both instances point at the same array.
	 */
	private int[] mPbFuncSet;
	private int mPbModeSet;
	private boolean mShortcutControl;
	private boolean mIsEnablePicPlayView;
	private boolean mIsEnableBrowseScroll;
	private boolean mIsEnableGoToPlayView;
	private boolean mIsEnableGapless;
	private boolean mIsEnableTextSearch;
	/**
	 * Kept as the raw integer; isSupportLogin treats any nonzero value as supported, so 2 gives
	 * true and 0 gives false.
	 */
	private int mSupportLogin;
	private boolean mIsEnableContext;
	private boolean mIsEnableLastfmTagSearch;

	public NetUsbInfo(DeviceInformation deviceInformation, DeviceShortcutControl.Shortcut shortcut,
			DeviceInputSource.Source netAlbum, NetUsb netAlbumS, int orderNo, int groupNo,
			boolean is_tap_only) {
		super(deviceInformation, shortcut, netAlbum, orderNo, groupNo, is_tap_only);
		// netAlbumS must be non-null, because every field below is read from it in turn.
		mTag = netAlbumS.getElementTag();
		mSourcePath = netAlbumS.getSourcePath();
		mControlMethod = netAlbumS.getControlMethod();
		mAddToFavorite = netAlbumS.isAddToFavorite();
		mFavoriteCallFromPb = netAlbumS.isFavoriteCallFromPb();
		mPbFuncSet = netAlbumS.getPbFuncSet();
		mPbModeSet = netAlbumS.getPbModeSet();
		mShortcutControl = netAlbumS.isShortcutControl();
		mIsEnablePicPlayView = netAlbumS.isEnablePicPlayView();
		mIsEnableBrowseScroll = netAlbumS.isEnableBrowseScroll();
		mIsEnableGoToPlayView = netAlbumS.isEnableGoToPlayView();
		mIsEnableLastfmTagSearch = netAlbumS.isEnableLastfmTagSearch();
		mIsEnableGapless = netAlbumS.isEnableGapless();
		mIsEnableTextSearch = netAlbumS.isEnableTextSearch();
		mSupportLogin = netAlbumS.getSupportLogin();
		mIsEnableContext = netAlbumS.isEnableContext();

		// Action type is set in two steps. A function name of LID_OFF_TARGET in any case gives the
		// plain input source action, and any other name gives the change-view action. The
		// app-opening tags then override either result with ACTION_OPENAPP, so the order of these
		// two blocks matters.
		if ("LID_OFF_TARGET".equalsIgnoreCase(getFunctionName())) {
			setActionType(ACTION_INPUT_SOURCE);
		} else {
			setActionType(ACTION_INPUT_SOURCE_CHANGE_VIEW);
		}
		if (mTag == ElementTag.QPlay || mTag == ElementTag.SpotifyConnect) {
			setActionType(ACTION_OPENAPP);
		}

        // A null tag fails both == tests and falls through to CONTROL_NET_USB, like every tag
        // other than MediaServer and the two app-opening tags.
        if(mTag == ElementTag.MediaServer) {
        	setControlType(CONTROL_CONTENT_PLAYER);
        } else if(mTag == ElementTag.QPlay || mTag == ElementTag.SpotifyConnect) {
        	setControlType(CONTROL_OPENAPP);
        } else {
        	setControlType(CONTROL_NET_USB);
        }
	}

	/**
	 * Same field copy and type selection as the first constructor, but the base part is built from
	 * the shortcut alone, with no input source.
	 */
	public NetUsbInfo(DeviceInformation deviceInformation, DeviceShortcutControl.Shortcut shortcut, NetUsb netAlbumS,
			int orderNo, int groupNo,
			boolean is_tap_only) {
		super(deviceInformation, shortcut, orderNo, groupNo, is_tap_only);
		mTag = netAlbumS.getElementTag();
		mSourcePath = netAlbumS.getSourcePath();
		mControlMethod = netAlbumS.getControlMethod();
		mAddToFavorite = netAlbumS.isAddToFavorite();
		mFavoriteCallFromPb = netAlbumS.isFavoriteCallFromPb();
		mPbFuncSet = netAlbumS.getPbFuncSet();
		mPbModeSet = netAlbumS.getPbModeSet();
		mShortcutControl = netAlbumS.isShortcutControl();
		mIsEnablePicPlayView = netAlbumS.isEnablePicPlayView();
		mIsEnableBrowseScroll = netAlbumS.isEnableBrowseScroll();
		mIsEnableGoToPlayView = netAlbumS.isEnableGoToPlayView();
		mIsEnableLastfmTagSearch = netAlbumS.isEnableLastfmTagSearch();
		mIsEnableGapless = netAlbumS.isEnableGapless();
		mIsEnableTextSearch = netAlbumS.isEnableTextSearch();
		mSupportLogin = netAlbumS.getSupportLogin();
		mIsEnableContext = netAlbumS.isEnableContext();

		if ("LID_OFF_TARGET".equalsIgnoreCase(getFunctionName())) {
			setActionType(ACTION_INPUT_SOURCE);
		} else {
			setActionType(ACTION_INPUT_SOURCE_CHANGE_VIEW);
		}
		if (mTag == ElementTag.QPlay || mTag == ElementTag.SpotifyConnect) {
			setActionType(ACTION_OPENAPP);
		}

        if(mTag == ElementTag.MediaServer) {
        	setControlType(CONTROL_CONTENT_PLAYER);
        } else if(mTag == ElementTag.QPlay || mTag == ElementTag.SpotifyConnect) {
        	setControlType(CONTROL_OPENAPP);
        } else {
        	setControlType(CONTROL_NET_USB);
        }
	}

	/**
	 * Variant taking a category ID instead of a shortcut. Its field copy and type selection match
	 * the other two constructors, so a change to that logic has to be made in all three.
	 */
	public NetUsbInfo(DeviceInformation deviceInformation, int categoryId, DeviceInputSource.Source source, NetUsb netAlbumS,
			int orderNo, int groupNo,
            boolean is_tap_only) {
		super(deviceInformation, categoryId, source, orderNo, groupNo, is_tap_only);
		mTag = netAlbumS.getElementTag();
		mSourcePath = netAlbumS.getSourcePath();
		mControlMethod = netAlbumS.getControlMethod();
		mAddToFavorite = netAlbumS.isAddToFavorite();
		mFavoriteCallFromPb = netAlbumS.isFavoriteCallFromPb();
		mPbFuncSet = netAlbumS.getPbFuncSet();
		mPbModeSet = netAlbumS.getPbModeSet();
		mShortcutControl = netAlbumS.isShortcutControl();
		mIsEnablePicPlayView = netAlbumS.isEnablePicPlayView();
		mIsEnableBrowseScroll = netAlbumS.isEnableBrowseScroll();
		mIsEnableGoToPlayView = netAlbumS.isEnableGoToPlayView();
		mIsEnableLastfmTagSearch = netAlbumS.isEnableLastfmTagSearch();
		mIsEnableGapless = netAlbumS.isEnableGapless();
		mIsEnableTextSearch = netAlbumS.isEnableTextSearch();
		mSupportLogin = netAlbumS.getSupportLogin();
		mIsEnableContext = netAlbumS.isEnableContext();

		if ("LID_OFF_TARGET".equalsIgnoreCase(getFunctionName())) {
			setActionType(ACTION_INPUT_SOURCE);
		} else {
			setActionType(ACTION_INPUT_SOURCE_CHANGE_VIEW);
		}
		if (mTag == ElementTag.QPlay || mTag == ElementTag.SpotifyConnect) {
			setActionType(ACTION_OPENAPP);
		}

        if(mTag == ElementTag.MediaServer) {
        	setControlType(CONTROL_CONTENT_PLAYER);
        } else if(mTag == ElementTag.QPlay || mTag == ElementTag.SpotifyConnect) {
        	setControlType(CONTROL_OPENAPP);
        } else {
        	setControlType(CONTROL_NET_USB);
        }
	}

    /**
     * Fields are copied straight from src, so no NetUsb record is needed and the action and
     * control type selection is not rerun here.
     */
    public NetUsbInfo(NetUsbInfo src) {
        super(src);

        mTag = src.mTag;
        mSourcePath = src.mSourcePath;
        mControlMethod = src.mControlMethod;
        mAddToFavorite = src.mAddToFavorite;
        mFavoriteCallFromPb = src.mFavoriteCallFromPb;
        mPbFuncSet = src.mPbFuncSet;
        mPbModeSet = src.mPbModeSet;
        mShortcutControl = src.mShortcutControl;
        mIsEnablePicPlayView = src.mIsEnablePicPlayView;
        mIsEnableBrowseScroll = src.mIsEnableBrowseScroll;
        mIsEnableGoToPlayView = src.mIsEnableGoToPlayView;
        mIsEnableLastfmTagSearch = src.mIsEnableLastfmTagSearch;
        mIsEnableGapless = src.mIsEnableGapless;
        mIsEnableTextSearch = src.mIsEnableTextSearch;
        mSupportLogin = src.mSupportLogin;
        mIsEnableContext = src.mIsEnableContext;
    }

    public ElementTag getTag() {
        return mTag;
    }
    public String getSourcePath() {
        return mSourcePath;
    }
    public int getControlMethod() {
        return mControlMethod;
    }
    public boolean isAddToFavorite() {
        return mAddToFavorite;
    }
    public boolean isFavoriteCallFromPb() {
        return mFavoriteCallFromPb;
    }
    public int[] getPbFuncSet() {
        return mPbFuncSet;
    }
    public int getPbModeSet() {
        return mPbModeSet;
    }
    public boolean isShortcutControl() {
        return mShortcutControl;
    }
    public boolean isEnablePicPlayView() {
    	return mIsEnablePicPlayView;
    }
    public boolean isEnableBrowseScroll() {
    	return mIsEnableBrowseScroll;
    }
    public boolean isEnableGoToPlayView() {
    	return mIsEnableGoToPlayView;
    }
    public boolean isEnableTextSearch() {
    	return mIsEnableTextSearch;
    }
    public boolean isEnableContext() {
        return mIsEnableContext;
    }
	public boolean isEnableLastfmTagSearch() {
		return mIsEnableLastfmTagSearch;
	}
    public boolean isEnableGapless() {
        return mIsEnableGapless;
    }
    public boolean isSupportLogin() {
        return mSupportLogin != 0;
    }
}
