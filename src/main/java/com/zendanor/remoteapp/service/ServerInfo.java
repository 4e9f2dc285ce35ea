/*
 * Holds the identity and search capabilities of one media server as values set once by a
 * package-level constructor, and decides from the manufacturer whether the server is supported.
 * The search flags are ints, and only the value 1 counts as true; UDN comparison ignores case.
 */
package com.zendanor.remoteapp.service;

import com.zendanor.remoteapp.LogUtil;

import java.util.ArrayList;

public class ServerInfo {
    private static final boolean SUPPORT_SPECIFIC_MANUFACTURER = false;
    /** Manufacturers whose servers are treated as not supported. */
    private static final ArrayList<String> sNOT_SUPPORT_MANUFACTURERS = new ArrayList<String>();
    static {
        sNOT_SUPPORT_MANUFACTURERS.add("sonos");
    }

    private String mUdn;
    private String mFriendlyName;
    private String mManufacturer;
    private String mModelName;
    /**
     * 1 means the search is available; 0 or any other value reads as false in the isSearchableBy
     * methods.
     */
    private int mIsSearchableByTitle;
    private int mIsSearchableByArtist;
    private int mIsSearchableByAlbum;

    ServerInfo(String udn, String friendlyName, String manufacturer, String modelName, int isSearchableByTitle,
            int isSearchableByArtist, int isSearchableByAlbum) {
        mUdn = udn;
        mFriendlyName = friendlyName;
        mManufacturer = manufacturer;
        mModelName = modelName;
        mIsSearchableByTitle = isSearchableByTitle;
        mIsSearchableByArtist = isSearchableByArtist;
        mIsSearchableByAlbum = isSearchableByAlbum;
    }

    public boolean isSupported() {
        return isSupportedCheckWithManufacturer();
    }

    private boolean isSupportedCheckWithManufacturer() {
        String manufacturer = getManufacturer();
        boolean result = true;
        for (String notSuppoertManufacturer : sNOT_SUPPORT_MANUFACTURERS) {
            if (notSuppoertManufacturer.isEmpty()) {
                continue;
            }
            // A server is unsupported when its lower-cased manufacturer contains any listed name.
            // For example, "Sonos, Inc." contains "sonos" and yields false. Empty entries are
            // skipped, and the loop stops at the first match so result stays false.
            result = !manufacturer.toLowerCase().contains(notSuppoertManufacturer.toLowerCase());
            if (!result) {
                break;
            }
        }
        LogUtil.d(mFriendlyName + "  Manufacturer : " + manufacturer + " / supported : " + result);
        return result;
    }

    public String getUdn() {
        return mUdn;
    }

    public String getFriendlyName() {
        return mFriendlyName;
    }

    public String getManufacturer() {
        return mManufacturer;
    }

    public String getModelName() {
        return mModelName;
    }

    /**
     * Returns whether to support search by title.
     * 
     * @return true if search is possible, false otherwise.
     */
    public boolean isSearchableByTitle() {
        try {
            if (mIsSearchableByTitle == 1) {
                return true;
            }
        }
        catch (Exception e) {
            LogUtil.d("Error here at isSearchableByTitle() " + e.toString());
        }
        return false;
    }

    public boolean isSearchableByArtist() {
        try {
            if (mIsSearchableByArtist == 1) {
                return true;
            }
        }
        catch (Exception e) {
        }

        return false;
    }

    public boolean isSearchableByAlbum() {
        try {
            if (mIsSearchableByAlbum == 1) {
                return true;
            }
        }
        catch (Exception e) {
        }

        return false;
    }

    /**
     * Compares case-insensitively when both UDNs are set; when either is null, they match only if
     * both are null.
     */
    public boolean isEquealUdn(String udn) {
        if (mUdn != null && udn != null) {
            return udn.equalsIgnoreCase(mUdn);
        }
        if (mUdn == udn) {
            return true;
        }
        return false;
    }

    /**
     * Static form that treats a null ServerInfo as no match, so callers need not check for null
     * first.
     */
    public static boolean isEquealUdn(ServerInfo serverInfo, String udn) {
        if (serverInfo == null) {
            return false;
        }
        return serverInfo.isEquealUdn(udn);
    }
}
