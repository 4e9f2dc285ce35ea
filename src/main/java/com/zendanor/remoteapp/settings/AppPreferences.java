/*
 * Reads and writes the app's persisted settings as static calls on one private SharedPreferences
 * file named "application". The nested interfaces group the keys, most built from the "app."
 * prefix, a group name and a setting, together with the default returned when a key has never been
 * written. Repeat, shuffle, queue mode and queue playing id each have four keys. A private
 * selector picks one from two flags, local music or music server and demo or not, so a matching
 * getter and setter always reach the same key. Every public setter writes through a private helper
 * that commits at once.
 */
package com.zendanor.remoteapp.settings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Save and load the application preferences
 * 
 */
public final class AppPreferences
{
    /**
     * Both getRead and getWrite open the file by this name, so changing it would hide every value
     * saved under the old name.
     */
    public static final String PREFERENCE_FILE = "application";

    /**
     * Unlike most keys, used without PREFIX, so a change to PREFIX does not move this value.
     */
    private static final String HEOSUSERNAME = "heosusername";
    private static final String PREFIX = "app.";
    /**
     * Appended last, after the source postfix, so that demo mode gets its own copy of each
     * playback and queue setting, as in "app.queue.queuemode_localmusic.demo".
     */
    private static final String SUFFIX_DEMO = ".demo";
    private static final String POSTFIX_LOCALMUSIC = "_localmusic";
    private static final String POSTFIX_MUSICSERVER = "_musicserver";

    public interface Effects
    {
        public static final String ENABLE_BEEP_SOUND = PREFIX + "effects" + ".enableBeepSound";

        /**
         * Interface fields are implicitly public, static and final, so this default, written
         * without public, is still visible outside the interface.
         */
        static final boolean DEFAULT_ENABLE_BEEP_SOUND = false;
    }

    public interface Guides
    {
        public static final String ENABLE_SPOTIFY_CONNECT_INSTALL_GUIDE = PREFIX + "guide" + ".enableSpotifyConnectInstallGuide";

        static final boolean DEFAULT_SPOTIFY_CONNECT_INSTALL_GUIDE = true;

        public static final String ENABLE_SPOTIFY_CONNECT_LAUNCH_GUIDE = PREFIX + "guide" + ".enableSpotifyConnectLaunchGuide";

        static final boolean DEFAULT_SPOTIFY_CONNECT_LAUNCH_GUIDE = true;
    }

    public interface Wifi
    {
        public static final String LAST_SSID = PREFIX + "wifi" + ".lastssid";
        /**
         * With a null default, getLastSSID returns null until an SSID has been stored.
         */
        public static final String DEFAULT_LAST_SSID = null;
    }

    public interface Playback
    {
        // Last used playback attributes
        public static final String REPEAT_LOCALMUSIC = PREFIX + "playback" + ".repeat" + POSTFIX_LOCALMUSIC;
        public static final String REPEAT_LOCALMUSIC_DEMO = PREFIX + "playback" + ".repeat" + POSTFIX_LOCALMUSIC + SUFFIX_DEMO;
        public static final String REPEAT_MUSICSERVER = PREFIX + "playback" + ".repeat" + POSTFIX_MUSICSERVER;
        public static final String REPEAT_MUSICSERVER_DEMO = PREFIX + "playback" + ".repeat" + POSTFIX_MUSICSERVER + SUFFIX_DEMO;
        public static final String SHUFFLE_LOCALMUSIC = PREFIX + "playback" + ".shuffle" + POSTFIX_LOCALMUSIC;
        public static final String SHUFFLE_LOCALMUSIC_DEMO = PREFIX + "playback" + ".shuffle" + POSTFIX_LOCALMUSIC + SUFFIX_DEMO;
        public static final String SHUFFLE_MUSICSERVER = PREFIX + "playback" + ".shuffle" + POSTFIX_MUSICSERVER;
        public static final String SHUFFLE_MUSICSERVER_DEMO = PREFIX + "playback" + ".shuffle" + POSTFIX_MUSICSERVER + SUFFIX_DEMO;

        // Intervals
        public static final String SLIDESHOW_INTERVAL = PREFIX + "playback" + ".slideshowInterval";

        /**
         * Returned by getSlideshowInterval while no interval has been saved.
         */
        static final int DEFAULT_SLIDESHOW_INTERVAL = 5;

        public static final boolean DEFAULT_SHUFFLE = false;

        // Repeat button
        public static final int REPEAT_OFF = 0;
        public static final int REPEAT_ONE = 1;
        public static final int REPEAT_ALL = 2;

        /**
         * getRepeat falls back to REPEAT_OFF (0), and setRepeat stores whatever int it receives.
         */
        public static final int DEFAULT_REPEAT = REPEAT_OFF;
    }

    public interface Queue
    {
        public static final int QUEUEMODE_PLAYNOW = 0;
        public static final int QUEUEMODE_PLAYNEXT = 1;
        public static final int QUEUEMODE_REPLACE = 2;
        public static final int QUEUEMODE_ADDTOEND = 3;
        public static final int QUEUEMODE_ALWAYS_ASK_ME = 4;
        /**
         * Queue modes run from 0 to 4; with nothing saved, getQueueMode returns
         * QUEUEMODE_ALWAYS_ASK_ME (4).
         */
        public static final int DEFAULT_QUEUEMODE = QUEUEMODE_ALWAYS_ASK_ME;

        /**
         * getQueuePlayingId returns -1 while no id has been saved for the chosen source and demo
         * flag.
         */
        public static final int DEFAULT_PLAYINGID = -1;
        public static final String QUEUEMODE_LOCALMUSIC = PREFIX + "queue" + ".queuemode" + POSTFIX_LOCALMUSIC;
        public static final String QUEUEMODE_LOCALMUSIC_DEMO = PREFIX + "queue" + ".queuemode" + POSTFIX_LOCALMUSIC + SUFFIX_DEMO;
        public static final String QUEUEMODE_MUSICSERVER = PREFIX + "queue" + ".queuemode" + POSTFIX_MUSICSERVER;
        public static final String QUEUEMODE_MUSICSERVER_DEMO = PREFIX + "queue" + ".queuemode" + POSTFIX_MUSICSERVER + SUFFIX_DEMO;
        public static final String PLAYINGID_LOCALMUSIC = PREFIX + "queue" + ".playingid" + POSTFIX_LOCALMUSIC;
        public static final String PLAYINGID_LOCALMUSIC_DEMO = PREFIX + "queue" + ".playingid" + POSTFIX_LOCALMUSIC + SUFFIX_DEMO;
        public static final String PLAYINGID_MUSICSERVER = PREFIX + "queue" + ".playingid" + POSTFIX_MUSICSERVER;
        public static final String PLAYINGID_MUSICSERVER_DEMO = PREFIX + "queue" + ".playingid" + POSTFIX_MUSICSERVER + SUFFIX_DEMO;
    }

    /*
     * States stored under FIRST_TO_KNOW_STATE.
     */
    public interface UserEmail
    {
        /**
         * Stored without PREFIX. getFirstToKnowState returns FIRST_BOOT (0) until any state is
         * written.
         */
        public static final String FIRST_TO_KNOW_STATE = "firsttoknowstate";
        public static final int FIRST_BOOT = 0;
        public static final int FIRST_TO_KNOW_NOT_YET = 1;
        public static final int FIRST_TO_KNOW_SKIPPED = 2;
        public static final int FIRST_TO_KNOW_DONE = 3;
    }

    public interface VersionCode
    {
        public static final String VERSION_CODE = PREFIX + "versioncode" + ".versioncode";
        /**
         * A result of -1 from getVersionCode means no version code has been saved yet.
         */
        public static final int DEFAULT_VERSION_CODE = -1;
    }

    /**
     * getRead and getWrite return the same private preferences, so a read sees every write
     * committed through this class.
     */
    private static SharedPreferences getRead(Context context)
    {
        return context.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE);
    }

    private static SharedPreferences getWrite(Context context)
    {
        return context.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE);
    }

    /**
     * SharedPreferences typed getters throw ClassCastException when the key holds a value of
     * another type, so each key must keep one type across its getter and setter.
     */
    private static boolean getBoolean(Context context, String key, boolean def)
    {
        SharedPreferences pref = getRead(context);
        return pref.getBoolean(key, def);
    }

    private static void setBoolean(Context context, String key, boolean value)
    {
        SharedPreferences pref = getWrite(context);
        // commit() writes to storage synchronously on the calling thread before returning.
        pref.edit().putBoolean(key, value).commit();
    }

    private static int getInt(Context context, String key, int def)
    {
        SharedPreferences pref = getRead(context);
        return pref.getInt(key, def);
    }

    private static void setInt(Context context, String key, int value)
    {
        SharedPreferences pref = getWrite(context);
        pref.edit().putInt(key, value).commit();
    }

    private static String getString(Context context, String key, String def)
    {
        SharedPreferences pref = getRead(context);
        return pref.getString(key, def);
    }

    private static void setString(Context context, String key, String value)
    {
        SharedPreferences pref = getWrite(context);
        // Storing a null string through putString removes the key, so setLastSSID(null) makes
        // getLastSSID return its default again.
        pref.edit().putString(key, value).commit();
    }

    public static boolean isBeepSoundEnabled(Context context)
    {
        return getBoolean(context, Effects.ENABLE_BEEP_SOUND, Effects.DEFAULT_ENABLE_BEEP_SOUND);
    }

    public static void setBeepSoundEnabled(Context context, boolean enabled)
    {
        setBoolean(context, Effects.ENABLE_BEEP_SOUND, enabled);
    }

    public static int getSlideshowInterval(Context context)
    {
        return getInt(context, Playback.SLIDESHOW_INTERVAL, Playback.DEFAULT_SLIDESHOW_INTERVAL);
    }

    public static void setSlideshowInterval(Context context, int interval)
    {
        setInt(context, Playback.SLIDESHOW_INTERVAL, interval);
    }

    /**
     * The source flag picks the music-server or the local-music key, and isDemo then swaps in the
     * demo variant. For example, (true, true) gives "app.playback.shuffle_localmusic.demo".
     */
    private static String getShuffleKey(boolean isLocalMusic, boolean isDemo)
    {
        String key;
        
        if (!isLocalMusic)
        {
            key = Playback.SHUFFLE_MUSICSERVER;
            if (isDemo)
            {
                key = Playback.SHUFFLE_MUSICSERVER_DEMO;
            }
        }
        else
        {
            key = Playback.SHUFFLE_LOCALMUSIC;
            if (isDemo)
            {
                key = Playback.SHUFFLE_LOCALMUSIC_DEMO;
            }
        }
        return key;
    }
        
    public static boolean getShuffle(Context context, boolean isLocalMusic, boolean isDemo)
    {
        // Each of the four flag combinations is stored separately, and any one never saved reads
        // as false.
        return getBoolean(context, getShuffleKey(isLocalMusic, isDemo), Playback.DEFAULT_SHUFFLE);
    }

    public static void setShuffle(Context context, boolean isLocalMusic, boolean isDemo, boolean isOn)
    {
        setBoolean(context, getShuffleKey(isLocalMusic, isDemo), isOn);
    }

    /**
     * Same two-flag selection as getShuffleKey; (false, false) gives
     * "app.playback.repeat_musicserver".
     */
    private static String getRepeatKey(boolean isLocalMusic, boolean isDemo)
    {
        String key;
        
        if (!isLocalMusic)
        {
            key = Playback.REPEAT_MUSICSERVER;
            if (isDemo)
            {
                key = Playback.REPEAT_MUSICSERVER_DEMO;
            }
        }
        else
        {
            key = Playback.REPEAT_LOCALMUSIC;
            if (isDemo)
            {
                key = Playback.REPEAT_LOCALMUSIC_DEMO;
            }
        }
        return key;
    }
    
    public static int getRepeat(Context context, boolean isLocalMusic, boolean isDemo)
    {
        return getInt(context, getRepeatKey(isLocalMusic, isDemo), Playback.DEFAULT_REPEAT);
    }

    public static void setRepeat(Context context, boolean isLocalMusic, boolean isDemo, int repeat)
    {
        setInt(context, getRepeatKey(isLocalMusic, isDemo), repeat);
    }

    /**
     * Same two-flag selection for queue mode, so a demo value never overwrites the non-demo value
     * for the same source.
     */
    private static String getQueueModeKey(boolean isLocalMusic, boolean isDemo)
    {
        String key;
        
        if (!isLocalMusic)
        {
            key = Queue.QUEUEMODE_MUSICSERVER;
            if (isDemo)
            {
                key = Queue.QUEUEMODE_MUSICSERVER_DEMO;
            }
        }
        else
        {
            key = Queue.QUEUEMODE_LOCALMUSIC;
            if (isDemo)
            {
                key = Queue.QUEUEMODE_LOCALMUSIC_DEMO;
            }
        }
        return key;
    }

    public static int getQueueMode(Context context, boolean isLocalMusic, boolean isDemo)
    {
        return getInt(context, getQueueModeKey(isLocalMusic, isDemo), Queue.DEFAULT_QUEUEMODE);
    }

    public static void setQueueMode(Context context, boolean isLocalMusic, boolean isDemo, int queueMode)
    {
        setInt(context, getQueueModeKey(isLocalMusic, isDemo), queueMode);
    }

    /**
     * Same two-flag selection, giving each source and demo combination its own playing id.
     */
    private static String getQueuePlayingIdKey(boolean isLocalMusic,
            boolean isDemo)
    {
        String key;
        
        if (!isLocalMusic)
        {
            key = Queue.PLAYINGID_MUSICSERVER;
            if (isDemo)
            {
                key = Queue.PLAYINGID_MUSICSERVER_DEMO;
            }
        }
        else
        {
            key = Queue.PLAYINGID_LOCALMUSIC;
            if (isDemo)
            {
                key = Queue.PLAYINGID_LOCALMUSIC_DEMO;
            }
        }
        return key;
    }

    public static int getQueuePlayingId(Context context, boolean isLocalMusic, boolean isDemo)
    {
        return getInt(context, getQueuePlayingIdKey(isLocalMusic, isDemo), Queue.DEFAULT_PLAYINGID);
    }

    public static void setQueuePlayingId(Context context, boolean isLocalMusic, boolean isDemo, int playingId)
    {
        setInt(context, getQueuePlayingIdKey(isLocalMusic, isDemo), playingId);
    }

    public static String getLastSSID(Context context)
    {
        return getString(context, Wifi.LAST_SSID, Wifi.DEFAULT_LAST_SSID);
    }

    public static void setHeosUsername(Context context, String username)
    {
        setString(context, HEOSUSERNAME, username);
    }

    public static String getHeosUsername(Context context)
    {
        // With no username saved, returns the literal "NIL" rather than null, so absence shows as
        // that string.
        return getString(context, HEOSUSERNAME, "NIL");
    }

    public static void setLastSSID(Context context, String ssid)
    {
        setString(context, Wifi.LAST_SSID, ssid);
    }

    public static void setVersionCode(Context context, int versionCode)
    {
        setInt(context, VersionCode.VERSION_CODE, versionCode);
    }

    public static int getVersionCode(Context context)
    {
        return getInt(context, VersionCode.VERSION_CODE, VersionCode.DEFAULT_VERSION_CODE);
    }

    /**
     * Stores any int; the UserEmail constants 0 to 3 are the states defined for it.
     */
    public static void setFirstToKnowState(Context context, int state)
    {
        setInt(context, UserEmail.FIRST_TO_KNOW_STATE, state);
    }

    public static int getFirstToKnowState(Context context)
    {
        return getInt(context, UserEmail.FIRST_TO_KNOW_STATE, UserEmail.FIRST_BOOT);
    }

}
