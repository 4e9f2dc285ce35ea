/*
 * Loads demo-mode renderer and content data once, from an XML resource and string-array resources
 * chosen by the app's package-name prefix, and keeps it in static fields. getDemoRendererList
 * triggers the load on its first call; the other getters only return what the static fields hold
 * at that moment, so before a load they return empty arrays or lists. readDemoRenderer turns each
 * renderer element, via parseXml and DemoRendererSeed, into a RendererInfo, then fills the server,
 * favorite, tuner-preset and NetUSB data. unInit clears the lists and the read flag so the next
 * getDemoRendererList reloads, but leaves the array fields as they were.
 */
package com.zendanor.remoteapp.settings;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.DisplayMetrics;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.service.RendererInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * DEMO用のレンダラーデータを読み込み保持するクラス
 */
public final class DemoRenderer {

    // *********************************************************************************************
    // Private Constants
    // *********************************************************************************************
    /** DEMO用レンダラーxmlファイル要素情報 XML定義情報 */
    private static final String ELEMENT_TAG_NAME_RENDERER = "renderer";
    /**
     * Attribute of a renderer element whose value becomes the seed's model name.
     */
    private static final String ELEMENT_RENDERER_NAME_NAME = "name";
    /**
     * Child element whose udn and friendly attributes supply the seed's UDN and friendly name.
     */
    private static final String ELEMENT_TAG_NAME_ATTRIBUTE = "attribute";
    private static final String ELEMENT_ATTR_NAME_UDN = "udn";
    private static final String ELEMENT_ATTR_NAME_FRIENDLY = "friendly";

    /** DEMO用レンダラーで設定してるAPIバージョン */
    private static final int DMO_RENDERER_AVIVERSION = 999;

    // *********************************************************************************************
    // Private Constructors
    // *********************************************************************************************
    private DemoRenderer() {

    }

    // *********************************************************************************************
    // Private Constants
    // *********************************************************************************************
    private static final boolean DEBUG = false;

    // *********************************************************************************************
    // Private Static members
    // *********************************************************************************************
    /** DEMO用レンダラーリスト */
    private static final List<RendererInfo> sRendererInfos = new ArrayList<RendererInfo>();

    /** DEMO用お気に入りアイテム */
    private static String[] sFavorites = new String[0];

    /** DEMO用つないだサーバー */
    private static String[] sServers = new String[0];

    /** DEMO用サーバーアイテムリスト */
    private static String[] sServerMusicLists = new String[0];
    /**
     * Photo counterpart of sServerMusicLists, loaded from a separate string array.
     */
    private static String[] sServerPhotoLists = new String[0];

    /** DEMO用サーバーコンテナリスト */
    private static final List<String[]> sServerContainerLists = new ArrayList<String[]>();

    /** DEMO用AVRプリセット情報 */
    private static String[] sTunerPresetAvrTalbes = new String[0];
    private static String[] sTunerPresetAvrParams = new String[0];

    /** DEMO用System(Mini/NetAudio)プリセット 情報 */
    private static String[] sTunerPresetSystemTalbes = new String[0];
    private static String[] sTunerPresetSystemParams = new String[0];

    /** DEMO用AVR/Systemプリセット名 情報 */
    private static String[] sTunerPresetAvrNames = new String[0];
    private static String[] sTunerPresetSystemNames = new String[0];

    /** DEMO用AVR/Systemプリセットバンド 情報 */
    private static String[] sTunerPresetAvrBands = new String[0];
    private static String[] sTunerPresetSystemBands = new String[0];

    /** DEMO用NetUSB Status Data */
    private static List<String[]> sNetUsbStatusFlags = new ArrayList<String[]>();
    private static List<String[]> sNetUsbStatusLines = new ArrayList<String[]>();


    /**
     * Set by getDemoRendererList after a load attempt and cleared only by unInit.
     */
    private static boolean sIsRead = false;

    // *********************************************************************************************
    // Public Methods
    // *********************************************************************************************
    /**
     * DEMO用レンダラーリストを返す<br />
     *
     * @return DEMO用レンダラリスト
     */
    public static RendererInfo[] getDemoRendererList(Context ctx) {
        // Loads at most once until unInit; the flag is set even when no package prefix matched or
        // parsing failed, so a failed load is not retried.
        if(sIsRead == false) {
            readDemoRenderer(ctx);
            sIsRead = true;
        }

        // Returns a new array on each call, so callers cannot change the list itself, though the
        // RendererInfo objects are shared.
        return sRendererInfos.toArray(new RendererInfo[sRendererInfos.size()]);
    }

    /**
     * The lists must be cleared because readDemoRenderer appends to them, so a reload would
     * otherwise duplicate every entry; the array fields are simply replaced on the next load.
     */
    public static void unInit() {
        if(sIsRead) {
            sIsRead = false;
            sRendererInfos.clear();
            sServerContainerLists.clear();
            sNetUsbStatusFlags.clear();
            sNetUsbStatusLines.clear();
        }
    }

    /**
     * DEMO用Favoritesリストを返す<br />
     *
     * @return DEMO用Favoritesリスト
     */
    public static String[] getFavorites() {
        // Returns the stored array itself, so a caller's change to an element is seen by later
        // callers.
        return sFavorites;
    }

    /**
     * DEMO用ServerリストStringデータを返す<br />
     *
     * @return DEMO用Serverリスト
     */
    public static String[] getServers() {
        return sServers;
    }

    /**
     * DEMO用ServerContainerListsを返す<br />
     *
     * @return 対して最初に取得するServerContainerリストStringデータ配列のリスト
     */
    public static List<String[]> getServerContainerLists() {
        // Returns the live list, so it shows later loads and is emptied by unInit.
        return sServerContainerLists;
    }

    /**
     * DEMO用Serverにつないだ後に取得する音楽Itemデータを返す<br />
     *
     * @return DEMO用Server配下の音楽Itemリスト
     */
    public static String[] getServerItemsMusic() {
        return sServerMusicLists;
    }

    /**
     * DEMO用Serverにつないだ後に取得する写真Itemデータを返す<br />
     *
     * @return DEMO用Server配下の写真Itemリスト
     */
    public static String[] getServerItemsPhoto() {
        return sServerPhotoLists;
    }

    /**
     * DEMO用Tuner Presetを返す<br />
     *
     * @return DEMO用Tuner Preset
     */
    public static String[][] getTunerPresetAvr() {
        // Packs the four AVR preset arrays in a fixed order (tables, params, names, bands);
        // callers must read them by that position.
        return new String[][] {
                sTunerPresetAvrTalbes, sTunerPresetAvrParams, sTunerPresetAvrNames, sTunerPresetAvrBands,
        };
    }

    /**
     * DEMO用Tuner Presetを返す<br />
     *
     * @return DEMO用Tuner Preset
     */
    public static String[][] getTunerPresetSystem() {
        // Same positional order as getTunerPresetAvr: tables, params, names, bands.
        return new String[][] {
                sTunerPresetSystemTalbes, sTunerPresetSystemParams, sTunerPresetSystemNames, sTunerPresetSystemBands,
        };
    }

    /**
     * Entry i pairs with entry i of getNetUsbLines, because both lists are filled in the same
     * loop.
     */
    public static List<String[]> getNetUsbFlags() {
        return sNetUsbStatusFlags;
    }

    public static List<String[]> getNetUsbLines() {
        return sNetUsbStatusLines;
    }

    private static void readDemoRenderer(Context ctx) {
        int demoXmlFileId;
        String pkgName = ctx.getPackageName();
        // The package-name prefix picks the demo XML; an unmatched package returns before anything
        // is loaded, so every field stays empty.
        if(pkgName.startsWith("com.zendanor.DenonAVRRemote")) {
            demoXmlFileId = R.xml.demorenderer_denon_avr;
        }
        else if(pkgName.startsWith("com.zendanor.MarantzAVRRemote")) {
            demoXmlFileId = R.xml.demorenderer_marantz_avr;
        }
        else if(pkgName.startsWith("com.zendanor.DenonHiFiRemote")) {
            demoXmlFileId = R.xml.demorenderer_denon_hifi;
        }
        else if(pkgName.startsWith("com.zendanor.MarantzHiFiRemote")) {
            demoXmlFileId = R.xml.demorenderer_marantz_hifi;
        }
        else {
            return;
        }

        final XmlResourceParser parser = ctx.getResources().getXml(demoXmlFileId);
        try {
            // parseXml returns only after reaching the end of the document, so if it throws, no
            // renderer is added; the string-array data below is still loaded.
            final List<DemoRendererSeed> seeds = parseXml(parser, ctx.getResources());

            for(final DemoRendererSeed seed : seeds) {
                // The model name fills both the third and fifth arguments and the fourth is empty;
                // the other arguments are the same fixed values for every demo renderer.
                final RendererInfo info = new RendererInfo(
                        seed.mUdn,
                        seed.mFriendlyName,
                        seed.mModelName,
                        "",
                        seed.mModelName, seed.mApiVersion,
                        null, null, null, null, null, -1, -1, true, true, false, -1);
                sRendererInfos.add(info);
            }
        } catch (final XmlPullParserException e) {
            LogUtil.e(e.toString() + ": " + e.getMessage());
        } catch (final NumberFormatException e) {
            LogUtil.e(e.toString() + ": " + e.getMessage());
        } catch (final IOException e) {
            LogUtil.e(e.toString() + ": " + e.getMessage());
        } finally {
            // Runs on success and on every caught failure, so the resource parser is always
            // released.
            parser.close();
        }

        final Resources res = ctx.getResources();
        // Each entry of this typed array references another string array, resolved by
        // getResourceId, giving one container list per index.
        final TypedArray ta = res.obtainTypedArray(R.array.demo_server_container_list);
        try {
            for(int i=0; i < ta.length(); i++) {
                final String[] lists = res.getStringArray(ta.getResourceId(i, 0));
                sServerContainerLists.add(lists);
            }
        } finally {
            // TypedArray must be recycled after use; the finally does this even if a lookup
            // throws.
            ta.recycle();
        }

        sFavorites = res.getStringArray(R.array.demo_favorites);
        sServers = res.getStringArray(R.array.demo_server_list);
        sServerMusicLists = res.getStringArray(R.array.demo_server_item_list1);
        sServerPhotoLists = res.getStringArray(R.array.demo_server_item_list2);

        sTunerPresetAvrTalbes = res.getStringArray(R.array.demo_tuner_preset_avr_tables);
        sTunerPresetAvrParams = res.getStringArray(R.array.demo_tuner_preset_avr_params);
        sTunerPresetSystemTalbes = res.getStringArray(R.array.demo_tuner_preset_system_tables);
        sTunerPresetSystemParams = res.getStringArray(R.array.demo_tuner_preset_system_params);

        sTunerPresetAvrNames = res.getStringArray(R.array.demo_tuner_preset_avr_names);
        sTunerPresetSystemNames = res.getStringArray(R.array.demo_tuner_preset_system_names);

        sTunerPresetAvrBands = res.getStringArray(R.array.demo_tuner_preset_avr_bands);
        sTunerPresetSystemBands = res.getStringArray(R.array.demo_tuner_preset_system_bands);

        // Flags and lines are walked in parallel up to the flags array's length, so the lines
        // array needs at least as many entries; the nested finally blocks recycle each array even
        // if the other step fails.
        final TypedArray ta2 = res.obtainTypedArray(R.array.demo_netusb_status_flags);
        try {
            final TypedArray ta3 = res.obtainTypedArray(R.array.demo_netusb_status_lines);
            try {
                for(int i=0; i < ta2.length(); i++) {
                    final String[] flags = res.getStringArray(ta2.getResourceId(i, 0));
                    final String[] lines = res.getStringArray(ta3.getResourceId(i, 0));

                    sNetUsbStatusFlags.add(flags);
                    sNetUsbStatusLines.add(lines);
                }
            } finally {
                ta3.recycle();
            }
        } finally {
            ta2.recycle();
        }
    }

    /**
     * Holds the values from one renderer element until readDemoRenderer turns them into a
     * RendererInfo.
     */
    private static final class DemoRendererSeed {
        String mUdn;
        String mFriendlyName;
        String mModelName;
        int mApiVersion;
        private DemoRendererSeed(
                final String udn, final String friendlyName, final String modelName, final int apiVersion,
                final Resources res) {
            mUdn = udn;
            // 機種名 表示対策
            if(friendlyName.equalsIgnoreCase("AV Receiver")) {
                mFriendlyName = res.getString(R.string.wd_title_av_receiver);
            }
            else if(friendlyName.equalsIgnoreCase("Mini System")) {
                mFriendlyName = res.getString(R.string.wd_title_mini_system);
            }
            else if(friendlyName.equalsIgnoreCase("Network Audio Player")) {
                // 端末幅で分岐するが、どちらも同じタイトルを使う
                final DisplayMetrics metrics = res.getDisplayMetrics();
                if(metrics.widthPixels <= 480) {
                    mFriendlyName = res.getString(R.string.wd_title_network_audio_player);
                }
                else {
                    mFriendlyName = res.getString(R.string.wd_title_network_audio_player);
                }
            }
            mModelName = modelName;
            mApiVersion = apiVersion;
        }
    }

    /**
     * Walks the pull-parser events: name comes from renderer start tags, udn and friendly from
     * attribute start tags, and a seed is emitted when a renderer element closes. The values
     * persist until that close, so an attribute element anywhere before it counts, and one outside
     * any renderer carries into the next renderer.
     */
    private static List<DemoRendererSeed> parseXml(final XmlPullParser parser, final Resources res)
            throws XmlPullParserException, IOException {
        final List<DemoRendererSeed> seeds = new ArrayList<DemoRendererSeed>();
        String udn = "";
        String friendlyName = "";
        String modelName = "";
        // Never reassigned, so every seed gets DMO_RENDERER_AVIVERSION.
        int apiVersion = DMO_RENDERER_AVIVERSION;

        while (true) {
            // Other event types, such as text, match no case and are skipped.
            switch (parser.next()) {

                // 新規のTagに遭遇
                case XmlPullParser.START_TAG:
                    final String tagName = parser.getName();
                    final int attrCount = parser.getAttributeCount();

                    if(ELEMENT_TAG_NAME_RENDERER.equalsIgnoreCase(tagName)) {
                        for(int i=0; i < attrCount; i++) {
                            final String attrName = parser.getAttributeName(i);
                            if(ELEMENT_RENDERER_NAME_NAME.equalsIgnoreCase(attrName)) {
                                modelName = parser.getAttributeValue(i);
                            }
                        }
                    }
                    else if(ELEMENT_TAG_NAME_ATTRIBUTE.equalsIgnoreCase(tagName)) {
                        for(int i=0; i < attrCount; i++) {
                            final String attrName = parser.getAttributeName(i);
                            final String attrValue = parser.getAttributeValue(i);
                            if(ELEMENT_ATTR_NAME_UDN.equalsIgnoreCase(attrName)) {
                                udn = attrValue;
                            }
                            else if(ELEMENT_ATTR_NAME_FRIENDLY.equalsIgnoreCase(attrName)) {
                                friendlyName = attrValue;
                            }
                        }
                    }
                    break;

                // タグが閉じられた
                case XmlPullParser.END_TAG:
                    if(ELEMENT_TAG_NAME_RENDERER.equalsIgnoreCase(parser.getName())) {
                        final DemoRendererSeed seed =
                                new DemoRendererSeed(udn, friendlyName, modelName, apiVersion, res);
                        seeds.add(seed);
                        // Reset so that a renderer missing an attribute gets an empty string
                        // instead of the previous renderer's value.
                        udn = "";
                        friendlyName = "";
                        modelName = "";
                    }
                    break;

                // Document終端に達した
                case XmlPullParser.END_DOCUMENT:
                    return seeds;
            }
        }
    }
}
