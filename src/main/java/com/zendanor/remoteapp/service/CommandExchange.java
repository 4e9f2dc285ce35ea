/*
 * Translates between the source and surround-mode names the app shows and the command tokens sent
 * to or received from a connected receiver, using static lookup tables. makeCurrentDeviceFuncMap
 * picks a per-model table from the renderer's type and brand and fills the shared map
 * sCurrentDevice for that renderer's sources. getCommand reads that map forward, and getFunction
 * reads it in reverse for incoming responses, so the map must be built for the current renderer
 * before either gives device-specific results. The surround helpers use only fixed tables and do
 * not touch the shared map.
 */
package com.zendanor.remoteapp.service;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.shortcutinfo.ShortcutInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Translate the command with AVR function for each connection device.
 *
 */
public class CommandExchange {
    /**
     * Gates both the unknown-function warnings and the dump of the finished command map.
     */
    private final static boolean DEBUG = true;

    // Function for all model.
    private static final Map<String, String> sBase = new HashMap<String, String>();
    static {
        // Checked before the model-specific table, so a name found here always takes this value;
        // "Favorite" and "Favorites" both become FAVORITES.
        sBase.put("TUNER", "TUNER");
        sBase.put("CD", "CD");
        sBase.put("Rhapsody", "RHAPSODY");
        sBase.put("Napster", "NAPSTER");
        sBase.put("Pandora", "PANDORA");
        sBase.put("Last.fm", "LASTFM");
        sBase.put("Internet Radio", "IRADIO");
        sBase.put("iPod/USB", "USB/IPOD");
        sBase.put("Favorite", "FAVORITES");
        sBase.put("Favorites", "FAVORITES");
        sBase.put("SiriusXM", "SIRIUSXM");
        sBase.put("Spotify", "SPOTIFY");
        sBase.put("M-XPort", "M-XPORT");
        sBase.put("Bluetooth", "BT");
    }

    // Function for AVR model.
    private static final Map<String, String> sAvr = new HashMap<String, String>();
    static {
        // Several labels collapse to one token, e.g. "BD", "Blu-ray" and "Blu-ray/DVD" all give
        // "BD", while "AUX" gives "AUX1" and "AUX_Z" gives "AUX".
        sAvr.put("FM", "TUNER");
        sAvr.put("HD Radio", "HDRADIO");
        sAvr.put("SIRIUS", "SIRIUS");
        sAvr.put("PHONO", "PHONO");
        sAvr.put("NET/USB", "NET/USB");
        sAvr.put("Net/USB", "NET/USB");
        sAvr.put("NETWORK", "NET");
        sAvr.put("DVD", "DVD");
        sAvr.put("BD", "BD");
        sAvr.put("Blu-ray", "BD");
        sAvr.put("TV", "TV");
        sAvr.put("TV AUDIO", "TV");
        sAvr.put("SAT/CBL", "SAT/CBL");
        sAvr.put("CBL/SAT", "SAT/CBL");
        sAvr.put("DVR", "DVR");
        sAvr.put("DOCK", "DOCK");
        sAvr.put("GAME", "GAME");
        sAvr.put("GAME1", "GAME");
        sAvr.put("GAME2", "GAME2");
        sAvr.put("V.AUX", "V.AUX");
        sAvr.put("AUX", "AUX1");
        sAvr.put("AUX1", "AUX1");
        sAvr.put("AUX2", "AUX2");
        sAvr.put("AUX_Z", "AUX");
        sAvr.put("Media Player", "MPLAY");
        sAvr.put("Media Server", "SERVER");
        sAvr.put("USB/iPod", "USB/IPOD");
        sAvr.put("Flickr", "FLICKR");
        sAvr.put("USB", "USB/IPOD");
        sAvr.put("iPod", "USB/IPOD");
        sAvr.put("AUX3", "AUX3");
        sAvr.put("AUX4", "AUX4");
        sAvr.put("AUX5", "AUX5");
        sAvr.put("AUX6", "AUX6");
        sAvr.put("AUX7", "AUX7");
        sAvr.put("Blu-ray/DVD", "BD");
        sAvr.put("DVD/Blu-ray", "DVD");
    }

    // Function for System model.
    private static final Map<String, String> sSystemDenon = new HashMap<String, String>();
    static {
        // Used for every renderer that is not an AV receiver and whose brand code is not Marantz.
        sSystemDenon.put("Portable In", "AUXA");
        sSystemDenon.put("AUX1", "AUXB");
        sSystemDenon.put("AUX2", "AUXC");
        sSystemDenon.put("AUX3", "AUXD");
        sSystemDenon.put("iPod", "IPOD");
        sSystemDenon.put("Music Server", "SERVER");
        sSystemDenon.put("USB", "USB");
        sSystemDenon.put("USB/iPod", "USB");
        sSystemDenon.put("USB/iPod2", "USB/IPOD2");
    }

    private static final Map<String, String> sSystemMarantz = new HashMap<String, String>();
    static {
        // The same label can map differently per brand: "AUX1" gives "AUXA" here but "AUXB" in the
        // Denon table.
        sSystemMarantz.put("AUX1", "AUXA");
        sSystemMarantz.put("AUX2", "AUXB");
        sSystemMarantz.put("AUX3", "AUXC");
        sSystemMarantz.put("AUX4(OPT)", "AUXD");
        sSystemMarantz.put("AUX4", "AUXD");
        sSystemMarantz.put("D.IN(USB)", "AUXA");
        sSystemMarantz.put("D.IN(COAXIAL)", "AUXB");
        sSystemMarantz.put("D.IN(OPTICAL)", "AUXC");
        sSystemMarantz.put("iPod", "IPOD");
        sSystemMarantz.put("Music Server", "SERVER");
        sSystemMarantz.put("USB", "USB");
        sSystemMarantz.put("USB/iPod", "USB");
        sSystemMarantz.put("USB2", "USB2");
        sSystemMarantz.put("USB/iPod2", "USB/IPOD2");
    }


    // Current command map.
    private static final Map<String, String> sCurrentDevice = new HashMap<String, String>();

    // Function to convert a char string included in a receive command.
    private static final Map<String, String> sResponseMap = new HashMap<String, String>();
    static {
        // Only getFunction reads this; it turns labels found in received responses into command
        // tokens before the reverse lookup, and it also accepts the spaced spelling "Last. fm".
        sResponseMap.put("Internet Radio", "IRADIO");
        sResponseMap.put("Media Server", "SERVER");
        sResponseMap.put("Favorite", "FAVORITES");
        sResponseMap.put("Favorites", "FAVORITES");
        sResponseMap.put("Rhapsody", "RHAPSODY");
        sResponseMap.put("Napster", "NAPSTER");
        sResponseMap.put("Pandora", "PANDORA");
        sResponseMap.put("Last.fm", "LASTFM");
        sResponseMap.put("Last. fm", "LASTFM");
        sResponseMap.put("Flickr", "FLICKR");
    }

    private static final Map<String, String> sSurroundCommand = new HashMap<String, String>();
    static {
        // Values are mostly the key with an "MS" prefix; the exceptions are "MULTI CH STEREO",
        // which gives "MSMCH STEREO", and "DOLBY VS", which shares "MSVIRTUAL" with "VIRTUAL".
        sSurroundCommand.put("DIRECT", "MSDIRECT");
        sSurroundCommand.put("STEREO", "MSSTEREO");
        sSurroundCommand.put("PURE DIRECT", "MSPURE DIRECT");
        sSurroundCommand.put("DOLBY DIGITAL", "MSDOLBY DIGITAL");
        sSurroundCommand.put("DTS SURROUND", "MSDTS SURROUND");
        sSurroundCommand.put("MULTI CH STEREO", "MSMCH STEREO");
        sSurroundCommand.put("WIDE SCREEN", "MSWIDE SCREEN");
        sSurroundCommand.put("ROCK ARENA", "MSROCK ARENA");
        sSurroundCommand.put("JAZZ CLUB", "MSJAZZ CLUB");
        sSurroundCommand.put("CLASSIC CONCERT", "MSCLASSIC CONCERT");
        sSurroundCommand.put("MONO MOVIE", "MSMONO MOVIE");
        sSurroundCommand.put("VIDEO GAME", "MSVIDEO GAME");
        sSurroundCommand.put("MATRIX", "MSMATRIX");
        sSurroundCommand.put("VIRTUAL", "MSVIRTUAL");
        sSurroundCommand.put("SUPER STADIUM", "MSSUPER STADIUM");
        sSurroundCommand.put("NEURAL", "MSNEURAL");
        sSurroundCommand.put("DOLBY VS", "MSVIRTUAL");
        sSurroundCommand.put("AUTO", "MSAUTO");
        sSurroundCommand.put("MOVIE", "MSMOVIE");
        sSurroundCommand.put("MUSIC", "MSMUSIC");
        sSurroundCommand.put("GAME", "MSGAME");
    }


    private static final Map<String, String> sSurroundFunction = new HashMap<String, String>();
    static {
        // Values are keys of sSurroundCommand, so getSurroundMode then getSurroundCommand chain,
        // e.g. "Standard(Dolby)" gives "DOLBY DIGITAL", which gives "MSDOLBY DIGITAL".
        sSurroundFunction.put("Direct", "DIRECT");
        sSurroundFunction.put("Stereo", "STEREO");
        sSurroundFunction.put("Pure_Direct", "PURE DIRECT");
        sSurroundFunction.put("Standard(Dolby)", "DOLBY DIGITAL");
        sSurroundFunction.put("Standard(DTS)", "DTS SURROUND");
        sSurroundFunction.put("Multi_CH_Stereo", "MULTI CH STEREO");
        sSurroundFunction.put("Wide_Screen", "WIDE SCREEN");
        sSurroundFunction.put("Rock_Arena", "ROCK ARENA");
        sSurroundFunction.put("Jazz_Club", "JAZZ CLUB");
        sSurroundFunction.put("Classic_Concert", "CLASSIC CONCERT");
        sSurroundFunction.put("Mono_Movie", "MONO MOVIE");
        sSurroundFunction.put("Video_Game", "VIDEO GAME");
        sSurroundFunction.put("Matrix", "MATRIX");
        sSurroundFunction.put("Virtual", "VIRTUAL");
        sSurroundFunction.put("Super_Stadium", "SUPER STADIUM");
        sSurroundFunction.put("Neural", "NEURAL");
        sSurroundFunction.put("Dolby_Vs", "DOLBY VS");
        sSurroundFunction.put("Auto", "AUTO");
        sSurroundFunction.put("Movie", "MOVIE");
        sSurroundFunction.put("Music", "MUSIC");
        sSurroundFunction.put("Game", "GAME");
    }

    /**
     * Constructor
     */
    private CommandExchange() {
    }

    /**
     * Convert Device function map.
     * @param renderer Connection renderer device.
     * @return Converted map size.
     */
    public static synchronized int makeCurrentDeviceFuncMap(RendererInfo renderer) {
        // Cleared first so entries from a previously built renderer cannot survive into this one.
        sCurrentDevice.clear();

        Map<String, String> deviceFunc;
        // The AV-receiver check wins over brand, so a Marantz AV receiver still uses sAvr.
        if(renderer.isTypeAvReceiver()) {
            deviceFunc = sAvr;
        } else if(renderer.getBrandCode() == RendererInfo.BRAND_CODE_MARANTZ) {
            deviceFunc = sSystemMarantz;
        } else {
            deviceFunc = sSystemDenon;
        }

        // Shortcut sources are mapped first; a name found in neither sBase nor the chosen table is
        // only logged and stays out of the map, so getCommand later passes it through unchanged.
        for (ShortcutInfo shortcut: renderer.getShortcutList(1, ShortcutInfo.CATEGORY_SOURCE)) {
            String command = shortcut.getFunctionName();
            if(sBase.containsKey(command)) {
                sCurrentDevice.put(command, sBase.get(command));
            } else if(deviceFunc.containsKey(command)) {
                sCurrentDevice.put(command, deviceFunc.get(command));
            } else {
                if(DEBUG) LogUtil.w("Create command map. Unknown Function = " + command);
            }
        }

        // Input sources fill only the names the shortcut pass did not already map, so an existing
        // entry is never overwritten.
        for (ShortcutInfo shortcut: renderer.getInputSourceList(1)) {
            String command = shortcut.getFunctionName();
            if(!sCurrentDevice.containsKey(command)) {
                if(sBase.containsKey(command)) {
                    sCurrentDevice.put(command, sBase.get(command));
                } else if(deviceFunc.containsKey(command)) {
                    sCurrentDevice.put(command, deviceFunc.get(command));
                } else {
                    if(DEBUG) LogUtil.w("Create command map. Unknown Function = " + command);
                }
            }
        }

        // Non-receiver renderers at API version 100 send "USB" for this source instead of the
        // "USB/IPOD" taken from sBase; the entry is changed only if that source was already
        // mapped.
        if(!renderer.isTypeAvReceiver() && renderer.getApiVersion() == 100) {
            if(sCurrentDevice.containsKey("iPod/USB")) {
                sCurrentDevice.put("iPod/USB", "USB");
            }
        }

        if(DEBUG) {
            LogUtil.d("Command MAP:");
            for (Map.Entry<String, String> entry : sCurrentDevice.entrySet()) {
                LogUtil.d("  " + entry.getKey() + " : " + entry.getValue());
            }
        }
        // Zero when the renderer lists no recognised source names.
        return sCurrentDevice.size();
    }

    /**
     * Convert a command.
     * @param renderer Connection renderer device.
     * @param command Original command.
     * @return Converted command.
     */
    public static synchronized String getCommand(RendererInfo renderer, String command) {
        // Exact-case forward lookup; any name not in the current map is returned as given.
        if (sCurrentDevice.containsKey(command)) {
            command = sCurrentDevice.get(command);
        }
        return command;
    }

    /**
     * Convert the AVR function in receive command.
     * @param renderer Connection renderer device.
     * @param function Original function. (Include response command.)
     * @return Converted function.
     */
    public static synchronized String getFunction(RendererInfo renderer, String function) {
        /*
         * API_100 uses NET/USB as input source.
         * These devices display "USB/iPod".
         */
        if(renderer.isTypeAvReceiver() && renderer.getApiVersion() == 100) {
            // On API-100 receivers a response of "USB/iPod" in any case is turned into "NET/USB"
            // so the reverse lookup can match the NET/USB mapping.
            if (function.equalsIgnoreCase("USB/iPod")) {
                function = "NET/USB";
            }
        }

        /*
         * AUX_Z and AUX use the same function.
         */
        if (sCurrentDevice.containsKey("AUX_Z") && function.equalsIgnoreCase("AUX")) {
            // Normalises any casing such as "aux" to "AUX", but only when this renderer mapped
            // AUX_Z, whose value is "AUX".
            function = "AUX";
        }

        // Replace the function to a descriptive name.
        if (sResponseMap.containsKey(function)) {
            // Exact-case match, e.g. "Internet Radio" becomes "IRADIO" before the reverse search.
            function = sResponseMap.get(function);
        }

        // Convert the function to command name.
        String result = function;
        // Reverse search compares values ignoring case; with no match the normalised function is
        // returned, and when several keys share a value the key iterated last wins, which follows
        // HashMap order. Example on a receiver that mapped "FM": a response "tuner" matches value
        // "TUNER" and returns "FM".
        for (Map.Entry<String, String> entry : sCurrentDevice.entrySet()) {
            if (entry.getValue().equalsIgnoreCase(function)) {
                result = entry.getKey();
            }
        }

        return result;
    }

    /**
     * Get a Surround Command.
     * @param command Command string.
     * @return Converted surround command.
     */
    public static String getSurroundCommand(String command) {
        // Unlisted modes still get the "MS" prefix, e.g. "XYZ" gives "MSXYZ".
        if (sSurroundCommand.containsKey(command)) {
            return sSurroundCommand.get(command);
        } else {
            // function is not defined in map. original function to command.
            return "MS" + command;
        }
    }

    /**
     * Get a Surround Mode.
     * @param function Function string.
     * @return Converted surround function.
     */
    public static String getSurroundMode(String function) {
        String mode;
        // Unlisted labels pass through unchanged as the mode name.
        if (sSurroundFunction.containsKey(function)) {
            mode = sSurroundFunction.get(function);
        } else {
            // function is not defined in map. direct to mode name.
            mode = function;
        }

        return mode;
    }
}
