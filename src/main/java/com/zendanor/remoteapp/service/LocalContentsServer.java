/*
 * Runs a native contents server that publishes local media and answers browse and search requests
 * through a LocalContentDirectory. One shared instance comes from getInstance. start must run
 * first, since it creates the directory and records the address that artwork access control later
 * uses. Each browse or search result passes through addArtworkContents, which registers every
 * item's artwork file with the native server and grants renderers access to it. Before start, the
 * query methods return null and the count returns -1.
 */
package com.zendanor.remoteapp.service;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.service.localcontents.LocalContentDirectory;
import com.zendanor.remoteapp.service.localcontents.LocalContentInfo;
import com.zendanor.remoteapp.service.status.ContentsList;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public class LocalContentsServer {

    static {
        // Loads the native library when the class is first used, before any JNI_ method can run.
        System.loadLibrary("cserver");
    }
    /**
     * Used both as the server's pseudo UDN and as the UDN given when granting renderer access to
     * artwork paths.
     */
    private static final String UDN = "dandmlcs";
    private static final String SERVER_NAME = "ContentsServer";

    private static LocalContentsServer sInstance;

    private Context mContext;
    private LocalContentDirectory mLcds = null;
    private ServerInfo mServerInfo;
    private String mAddress;

    private LocalContentsServer(Context context) {
        mContext = context;
        String friendlyName = mContext.getString(R.string.wd_servername_localmusic);

        // Only the display name comes from string resources; the other ServerInfo fields are
        // fixed.
        mServerInfo = new ServerInfo(UDN, friendlyName, "Example Manufacturer", "Local Contents Server", 1, 1, 1);
    }

    /**
     * Return the local IPV4 Addresses
     *
     * @return String array of IP address
     */
    public static String[] findLocalAddresses() {
        try {
            List<String> availableAdresses = new ArrayList<>();
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces.hasMoreElements())
            {
                NetworkInterface iface = interfaces.nextElement();
                String name = iface.getName();
                // Only interfaces named eth0 or wlan0, in any letter case, are examined; all other
                // interfaces contribute nothing.
                if (name.equalsIgnoreCase("eth0") || name.equalsIgnoreCase("wlan0"))
                {
                    Enumeration<InetAddress> addresses = iface.getInetAddresses();

                    if (!iface.isLoopback())
                    {
                        // Search IPv4 only
                        while (addresses.hasMoreElements())
                        {
                            InetAddress address = addresses.nextElement();
                            if (address instanceof Inet4Address)
                            {
                                availableAdresses.add(address.getHostAddress());
                            }
                        }
                    }
                }
            }

            // Returns an empty array when no matching IPv4 address exists, and null only when
            // listing the interfaces throws SocketException.
            return availableAdresses.toArray(new String[0]);
        } catch (SocketException e) {
            e.printStackTrace();
        }

        return null;
    }

    synchronized public static LocalContentsServer getInstance(Context ctx) {
        // Creation happens once under both the static method lock and the lock on the UDN string.
        // Later calls return the first instance and ignore their ctx.
        synchronized (UDN) {
            if (sInstance == null) {
                sInstance = new LocalContentsServer(ctx);
            }
        }
        return sInstance;
    }

    public boolean start(String address, short port) {
        // The directory is created before the native start, so queries work even when JNI_start
        // returns false, and each call replaces the previous directory.
        mLcds = new LocalContentDirectory(mContext, address, port);
        mAddress = address;
        return JNI_start(address, port, SERVER_NAME);
    }

    public void stop(long waitTime) {
        JNI_stop();

        try {
            // Blocks the caller for waitTime milliseconds after the native stop. An interrupt ends
            // the wait early and is not reported.
            Thread.sleep(waitTime);
        } catch (InterruptedException e) {
        }
    }

    public boolean addContent(String cid, String filePath, String metadata) {
        return JNI_addContent(cid, filePath, metadata);
    }

    public void setRendererAccessControl(String address, String udn, String uri) {
        JNI_setRendererAccessControl(address, udn, uri);
    }

    public ServerInfo getServerInfo() {
        return mServerInfo;
    }

    public String getPseudoUdn() {
        return mServerInfo.getUdn();
    }

    public ContentsList getContentsList(String id, int startIndex, int numResults, String title) {
        ContentInfo[] info = getContentList(id, startIndex, numResults, title);
        if (info != null) {
            // The count is read right after the query, so it matches this query only if no other
            // query runs in between.
            return new ContentsList(info, getLastContentListCount());
        } else {
            return null;
        }
    }

    public ContentInfo[] getContentList(String id, int startIndex, int numResults, String title) {
        if (mLcds != null) {
            ContentInfo[] infos = mLcds.getContents(id, startIndex, numResults, title);
            addArtworkContents(infos);
            return infos;
        } else {
            return null;
        }
    }

    public ContentsList searchContentsList(String id, int startIndex, int numResults, String title, String query, int originType) {
        ContentInfo[] info = searchContentList(id, startIndex, numResults, title, query, originType);
        if (info != null) {
            return new ContentsList(info, getLastContentListCount());
        } else {
            return null;
        }
    }

    public ContentInfo[] searchContentList(String id, int startIndex, int numResults, String title, String query, int originType) {
        if (mLcds != null) {
            ContentInfo[] infos = mLcds.searchContents(id, startIndex, numResults, title, query, originType);
            addArtworkContents(infos);
            return infos;
        } else {
            return null;
        }
    }

    public int getLastContentListCount() {
        if (mLcds != null) {
            return mLcds.getLastContentListCount();
        }
        // -1 means no directory exists yet, that is, start has not run.
        return -1;
    }

    public LocalContentInfo getContentInfo(String id) {

        // Fetches a single entry starting at index 0 with title "*". The result is cast to
        // LocalContentInfo, so the directory must return that type.
        ContentInfo[] infos = getContentList(id, 0, 1, "*");
        if (infos != null && infos.length > 0) {
            return (LocalContentInfo) infos[0];
        } else {
            return null;
        }
    }

    /**
     * Every element is cast to LocalContentInfo. For an item whose artwork URI has the encoded
     * path /art/7, that path becomes the content id mapped to the artwork file with its MIME type
     * as metadata, and renderer access to /art/7 is then granted for mAddress and UDN. Items with
     * a null or empty artwork URI are skipped.
     */
    void addArtworkContents(ContentInfo[] contents) {
        int size = contents.length;
        for (int i = 0; i < size; i++) {
            LocalContentInfo info = (LocalContentInfo) contents[i];
            String artworkUri = info.getArtworkUri();
            if (!TextUtils.isEmpty(artworkUri)) {
                String encodedPath = Uri.parse(artworkUri).getEncodedPath();
                addContent(encodedPath, info.getArtworkFilepath(), info.getArtworkMimetype());
                setRendererAccessControl(mAddress, UDN, encodedPath);
            }
        }
    }

    private native boolean JNI_start(String address, short port, String serverName);
    private native boolean JNI_stop();
    private native boolean JNI_addContent(String cid, String filePath, String metadata);
    private native void JNI_setRendererAccessControl(String address, String udn, String cid);

}
