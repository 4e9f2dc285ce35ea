/*
 * Stores the remote app's per-device settings, playlists and play queue in one SQLite database,
 * and reads app-wide flags from Android resources and a private SharedPreferences file.
 * getInstance(Context) creates the single instance and opens the shared writable database that
 * every query and write method then uses. Each renderer row is found by udn to get a numeric id.
 * That id plus the model name keys the button, zone and other-setting rows; when no row exists,
 * readers return built-in defaults and writers insert instead of updating. Playlist and queue
 * contents sit in tables chosen by two boolean flags, keep a 1-based register_order that insert
 * and delete renumber, and are split between demo and normal mode through mOnDemo.
 */
package com.zendanor.remoteapp.settings;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.provider.BaseColumns;

import com.zendanor.remoteapp.DMUtil;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.service.ContentInfo;
import com.zendanor.remoteapp.service.ContentInfoList;
import com.zendanor.remoteapp.service.ContentPlayerQueueManager;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.deviceinfo.DeviceZoneCapability;
import com.zendanor.remoteapp.service.deviceinfo.ElementTag;
import com.zendanor.remoteapp.service.shortcutinfo.ShortcutInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 設定データ管理クラス。
 * APPの設定データをDBに保存・更新し、提供する
 */
public final class SettingControl {

    /**
     * Key 0 in the map from getZoneSettings and setZoneSettings holds the home screen type, while
     * keys 1 to 4 hold zone display states. This lets one map carry both the home_screen column
     * and the four zone columns of zone_setup.
     */
    public static final int HOME_SCREEN = 0;           // ホーム画面の設定
    public static final int HOME_MULTI = 1;            // ホーム画面のタイプ(マルチ)
    public static final int HOME_SINGLE = 0;           // ホーム画面のタイプ(シングル)
    
    /**
     * These zone numbers do two jobs: they are the zone arguments accepted by getButtonSettings
     * and setButtonSettings, and they are the map keys for zone display states.
     * getControlableZones relies on them being the consecutive values 1 to 4.
     */
    public static final int MAINZONE_DISP = 1;         // メインゾーンの表示設定
    public static final int ZONE2_DISP = 2;            // ２ゾーンの表示設定
    public static final int ZONE3_DISP = 3;            // ３ゾーンの表示設定
    public static final int ZONE4_DISP = 4;            // ４ゾーンの表示設定

    /**
     * The setting type constants below (1, 2, 3, 4, 5, 6) select a column in others_setup inside
     * getOtherSettings. They are also the keys of the map passed to setOtherSettings. The _OFF/_ON
     * and _1/_2 constants next to each one are the values stored in that column.
     */
    public static final int BD_REMOTE_CODE = 1;        // BDリモコンモードの設定
    public static final int BD_REMOTE_CODE_1 = 0;      // BDリモコンモードの設定（コード１）
    public static final int BD_REMOTE_CODE_2 = 1;      // BDリモコンモードの設定（コード２）

    /**
     * MAX_VOLUME has no named values. Its stored value is a raw volume number, and both
     * getOtherSettings and setOtherSettings fall back to 255 when nothing else applies.
     */
    public static final int MAX_VOLUME = 2;            // 最大ボリューム設定
    public static final int AMP_VOLUME_CONTROL_DISP = 3;
    public static final int AMP_VOLUME_DISP_OFF = 0;
    public static final int AMP_VOLUME_DISP_ON = 1;
    public static final int AMP_CONTROL_DISP = 4;
    public static final int AMP_CONTROL_DISP_OFF = 0;
    public static final int AMP_CONTROL_DISP_ON = 1;
    public static final int CD_PLAY_CONTROL = 5;
    public static final int CD_PLAY_CONTROL_OFF = 0;
    public static final int CD_PLAY_CONTROL_ON = 1;

    /**
     * Display states used in zone_setup: 0 hides a zone, 1 shows it, and 2 (DISP_ON_SELECTED)
     * marks the zone shown as selected. By default the main zone gets 2.
     */
    public static final int DISP_ON = 1;               // ON設定
    public static final int DISP_OFF = 0;              // OFF設定
    public static final int DISP_ON_SELECTED = 2;

    /**
     * Application-level setting types start at a range far above the per-renderer types. This
     * keeps getApplicationSettings from ever mixing them up with the others_setup types 1 to 6.
     * These values are kept in SharedPreferences instead of the database.
     */
    public static final int APP_BEEP_SOUND = 160000;
    
    public static final int BEEP_SOUND_OFF = 0; 
    public static final int BEEP_SOUND_ON = 1; 

    public static final int VOLUE_LIMIT_CONTROL = 6;
    public static final int VOLUE_LIMIT_CONTROL_OFF = 0;
    public static final int VOLUE_LIMIT_CONTROLL_ON = 1;

    public static final int APP_SLIDESHOW_INTERVAL = 160001;

    public static final int BUTTONS4 = 4;              // ボタン４個設定
    public static final int BUTTONS8 = 8;              // ボタン８個設定

    /**
     * The install and launch guide constants below share the 0/1 encoding. setApplicationSettings
     * treats any value other than the matching _ON constant as off.
     */
    public static final int APP_SPOTIFY_CONNECT_INSTALL_GUIDE = 160002;
    public static final int APP_SPOTIFY_CONNECT_LAUNCH_GUIDE = 160003;
    public static final int SPOTIFY_CONNECT_INSTALL_GUIDE_DIALOG_OFF = 0;
    public static final int SPOTIFY_CONNECT_LAUNCH_GUIDE_DIALOG_ON = 1;
    public static final int SPOTIFY_CONNECT_INSTALL_GUIDE_DIALOG_ON = 1;
    public static final int SPOTIFY_CONNECT_LAUNCH_GUIDE_DIALOG_OFF = 0;

    /**
     * These labels are written as a literal TYPE column into both search queries in searchContent.
     * They are read back to tell artist, album and song rows apart, so changing one alters both
     * the query text and the row matching.
     */
    public static final String SECTION_ARTIST = "ARTIST";
    public static final String SECTION_ALBUM = "ALBUM";
    public static final String SECTION_SONG = "SONG";

    /**
     * Capacity limits checked by addPlaylist, addContent and getAddableContentCount. Playlist
     * count is limited per table, and content count per list (per playlist or per queue).
     */
    private static final int MAX_COUNT_PLAYLIST = 100;
    private static final int MAX_COUNT_CONTENTLIST = 10000;
    private static final int MAX_COUNT_QUEUE_CONTENT = 10000;

    /**
     * When true, queue preferences, the queue list id, playlist filtering and new playlists all
     * switch to a separate demo data set. setOnDemo is the only method that changes it.
     */
    private boolean mOnDemo = false;

    
    /**
     * Every queue entry is stored under one of these fixed playlist_id values in the queue tables.
     * Normal mode and demo mode therefore each have exactly one queue per table, and the two never
     * mix.
     */
    private static final int QUEUELIST_DUMMY_LISTID = 1;
    private static final int QUEUELIST_DUMMY_LISTID_DEMO = 2;
    
    /**
     * Singleton instance, created lazily by getInstance(Context). The context given on that first
     * call is the one kept for the whole process.
     */
    private static volatile SettingControl sSettingControl;
    private static SettingDatabaseHelper sSettingDatabaseHelper;
    /**
     * The writable database opened once in getInstance(Context) and shared by every instance
     * method. It stays null until that first call, so calling any database method before it throws
     * a NullPointerException.
     */
    private static SQLiteDatabase mDb;
    
    private Context mContext;
    /**
     * A private preferences file named "application" holds the beep, slideshow and guide settings
     * used by get/setApplicationSettings. It is opened through the application context.
     */
    private SharedPreferences mAppSettings = null;


    
    /**
     * SettingControlのインスタンス取得。
     * 未生成の場合はコンテクストからインスタンスを生成する
     * @param context アプリケーションコンテクスト
     * @return Instance of this class 
     */
    public static SettingControl getInstance(Context context) {
        // The constructor must run before getWritableDatabase, because the constructor is what
        // creates the database helper. Later calls return the existing instance and ignore their
        // context argument.
        if (sSettingControl == null) {
            sSettingControl = new SettingControl(context);
            mDb = sSettingDatabaseHelper.getWritableDatabase();
        }
        return sSettingControl;
    }

    /**
     * SettingControlのインスタンス取得。
     * 生成済みのインスタンスを返す（未生成の場合は例外）
     * @return Instance of this class 
     */
    public static SettingControl getInstance() {
        // Callers that cannot pass a Context use this overload. It throws instead of creating the
        // instance, so something must already have called getInstance(Context).
        if (sSettingControl == null) {
            throw new NullPointerException("SettingControl is not created.");
        }
        return sSettingControl;
    }

    /**
     * SettingControlクラスのコンストラクタ。
     * @param context アプリケーションコンテクスト
     */
    private SettingControl(Context context) {
        mContext = context;
        // The helper is stored in a static field so that getInstance(Context) can open the
        // database right after construction.
        sSettingDatabaseHelper = new SettingDatabaseHelper(context);
        mAppSettings = context.getApplicationContext().getSharedPreferences("application", Context.MODE_PRIVATE);
    }

    
    /**
     * 使用順設定のレンダラーリスト取得を取得。
     * @return レンダラーリスト
     */
    public RendererInfo[] getUsedRendererList() {
        
        RendererInfo[] rendererList = null;
        
        // Returns every known renderer, most recently used first. The order comes from used_order,
        // which addRenderer sets to one more than the current maximum.
        Cursor cursor = mDb.query("renderers", new String[]{"udn","friendly_name",
            "model_name","inducing_id","control_judge","ip_address","mac_address","protocol_support",
            "is_available_seek","is_available_pause","is_available_volume","max_volume",
            "location","device_info_xml","description_model_name","manufacturer","is_bonjour",
            "discovery_scheme"}, 
            null, null, null, null, "used_order DESC");

        try {
            if (cursor != null) {
                // The array is sized from the cursor count and filled by walking the cursor
                // forward once. An empty table gives a zero-length array, not null.
                int n = cursor.getCount();
                rendererList = new RendererInfo[n];
                cursor.moveToFirst();
                for (int i = 0; i < n; i++) {
                    
                    // Constructor arguments are read by column index in the projection above. For
                    // example, 14 is description_model_name, 15 is manufacturer, 2 is model_name,
                    // 4 is control_judge, 12 is location, 13 is device_info_xml, 16 is is_bonjour
                    // (converted to boolean by > 0) and 17 is discovery_scheme.
                    RendererInfo r = new RendererInfo(
                       cursor.getString(0), cursor.getString(1), 
                       cursor.getString(14), cursor.getString(15), cursor.getString(2), 
                       cursor.getInt(4), cursor.getString(5), cursor.getString(6), 
                       cursor.getString(12), cursor.getString(13), "fmd", -1,-1,false,true,
                       cursor.getInt(16)>0, cursor.getInt(17));
                    
                    rendererList[i] = r;
                    cursor.moveToNext();
                }
            }
        
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return rendererList;
    }
    
    /**
     * 使用順設定のレンダラーリスト取得を取得。
     * 対象DBから取得された順番で（使用順番）指定した個数だけを取得する
     * @param availableNumber アプリの維持するリストの個数
     * @return レンダラーリスト
     */
    public RendererInfo[] getUsedRendererList(int availableNumber) {
        // A zero or negative count is rejected here because it is passed as the SQL LIMIT value.
        // For example, availableNumber 5 returns at most the five most recently used renderers.
        if (availableNumber <= 0) {
            throw new IllegalArgumentException();
        }
        RendererInfo[] rendererList = null;
        
        try {
            // Unlike the unlimited overload, this projection adds Is_lego_Avr, upgrade_version and
            // the product categories at indexes 16 to 19. This shifts is_bonjour and
            // discovery_scheme to 20 and 21.
            Cursor cursor = mDb.query("renderers", new String[]{"udn","friendly_name",
               "model_name","inducing_id","control_judge","ip_address","mac_address","protocol_support",
               "is_available_seek","is_available_pause","is_available_volume","max_volume",
               "location","device_info_xml","description_model_name","manufacturer",
               "Is_lego_Avr","upgrade_version","product_category","product_sub_category",
               "is_bonjour", "discovery_scheme"}, 
               null, null, null, null, "used_order DESC", String.valueOf(availableNumber));
       
            try {
                if (cursor != null) {
                    int n = cursor.getCount();
                    rendererList = new RendererInfo[n];
                    cursor.moveToFirst();
                    for (int i = 0; i < n; i++) {
                        
                        RendererInfo r = new RendererInfo(
                        		cursor.getString(0), cursor.getString(1), 
                        		cursor.getString(14), cursor.getString(15), cursor.getString(2), 
                        		cursor.getInt(4), cursor.getString(5), cursor.getString(6), 
                        		cursor.getString(12), cursor.getString(13), "fmdb", -1, -1 ,false ,true, 
                        		cursor.getInt(20)>0, cursor.getInt(21));
                        rendererList[i] = r;
                        // Is_lego_Avr is read as a string, and only "1" (in any case) counts as
                        // true. A NULL column would make getString return null and the
                        // equalsIgnoreCase call throw.
                        r.setLegoAvrInDb(cursor.getString(16).equalsIgnoreCase("1"));
                        r.setUpgradeVersion(cursor.getString(17));
                        r.setProductCategory(cursor.getInt(18));
                        r.setProductSubCategory(cursor.getInt(19));
                        r.setBonjour(cursor.getInt(20)>0);
                        r.setDiscoveryScheme(cursor.getInt(21));
                        cursor.moveToNext();
                    }
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } catch (SQLException e) {
            // If reading fails with an SQLException, the whole renderers table is deleted. The
            // next call then starts from an empty used-renderer history instead of failing again.
            LogUtil.e("ERROR" + e.toString());
            mDb.delete("renderers", null, null);
        }
        return rendererList;
    }

    /**
     * 手動登録機器のリスト取得。
     * 手動登録機器のリストを取得する
     * @return 手動登録機器リスト
     */
    public RendererInfo[] getMenualRendererList() {
        
        RendererInfo[] rendererList = null;

        try {
            // Manually registered renderers are returned in insertion order (_id), not usage
            // order. The constructor gets fixed false and -1 in place of the bonjour and
            // discovery-scheme columns, which this table does not supply here.
            Cursor cursor = mDb.query("menual_renderers", new String[]{"udn","friendly_name",
               "model_name","inducing_id","control_judge","ip_address","mac_address","protocol_support",
               "is_available_seek","is_available_pause","is_available_volume","max_volume",
               "location","device_info_xml","description_model_name","manufacturer"}, 
               null, null, null, null, "_id");
               
            try {
                if (cursor != null) {
                    int n = cursor.getCount();
                    rendererList = new RendererInfo[n];
                    cursor.moveToFirst();
                    for (int i = 0; i < n; i++) {
                        
                        RendererInfo r = new RendererInfo(
                        		cursor.getString(0), cursor.getString(1), 
                        		cursor.getString(14), cursor.getString(15), cursor.getString(2), 
                        		cursor.getInt(4), cursor.getString(5), cursor.getString(6), 
                        		cursor.getString(12), cursor.getString(13), "dbfm", -1, -1, false,true,false,-1); 
                                       
                        rendererList[i] = r;
                        cursor.moveToNext();
                    }
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } catch (SQLException e) {
            LogUtil.e("ERROR" + e.toString());
            // On a read error the manual list is wiped, the same recovery used for the renderers
            // table.
            mDb.delete("menual_renderers", null, null);
        }

        return rendererList;
    }

    /**
     * ＤＥＭＯ機の情報取得。
     * モデル名に対応するＤＥＭＯ機の情報を聞く
     * @param modelName モデル名
     * @return デモ機
     */
    public RendererInfo getDemoRenderer(String modelName) {

        if (modelName == null) {
            throw new NullPointerException();
        }

        RendererInfo r = null;

        // Looks up a demo device by exact model name. Only udn and friendly_name come from the
        // row; the model name argument fills both model fields, and the remaining values are
        // fixed. The method returns null when no row matches.
        Cursor cursor = mDb.query("demo_renderers", new String[]{"udn","friendly_name",
           "max_volume","location","device_info_xml"}, 
           "model_name=?", new String[]{modelName}, null, null, null);

        try {
            if (cursor != null && cursor.moveToFirst()) {
                cursor.moveToFirst();
                    r = new RendererInfo(
                                   cursor.getString(0), cursor.getString(1), modelName,
                                   modelName, "", 100, "", "", 
                                   "", "","dbfm", -1, -1, true,true, false,-1);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return r;
    }

    /**
     * ボタン８個分の設定情報取得。
     * ゾーンに対応するボタン８個の機能とカテゴリを取得する
     * @param renderer 対応するレンダラ
     * @param zone 対応するゾーン
     * @return ボタンの機能
     */
    public ButtonInfo[] getButtonSettings(RendererInfo renderer, int zone) {
        
        if (renderer == null) {
            throw new NullPointerException();
        }
        // Only zones 1 to 4 are accepted. Zone 0 is the home-screen key in the zone map and has no
        // button layout.
        if (zone != MAINZONE_DISP && zone != ZONE2_DISP && zone != ZONE3_DISP && zone != ZONE4_DISP) {
            throw new IllegalArgumentException();
        }

        ButtonInfo[] buttons = new ButtonInfo[8];

        String udn = renderer.getUdn();
        String modelName = renderer.getModelName();

        // getRendererId gives 0 for a udn that addRenderer never stored. getButtonSetupId then
        // looks for a row with renderer_id 0, so unregistered renderers share the lookup keyed by
        // model name and zone.
        int rid = getRendererId(udn);
        int bid = getButtonSetupId(rid, modelName, zone);
        
        // No saved layout: the first eight entries of the renderer's default shortcut list are
        // used. Null entries become the "not selected" shortcut. The default list must have at
        // least eight entries, or list.get throws.
        if (bid == 0) {
            List<ShortcutInfo> list = renderer.getShortcutListDefault();
            for (int i = 0; i < 8; i++) {
                ShortcutInfo info = list.get(i);
                if (info == null) {
                    info = ShortcutInfo.getNotSelectShortcut();
                }
                buttons[i] = new ButtonInfo(
                    info.getFunctionName(), info.getShortcutDispName(), info.getCategory());
            }
        } else {
            // 指定されたIDの設定状態が存在する場合
            String whereClause = BaseColumns._ID + "=" + String.valueOf(bid);

            // Columns 0 to 7 hold function names and 8 to 15 the matching categories, so button i
            // reads columns i and i + 8. Each pair is turned back into a full shortcut through the
            // renderer for this zone.
            Cursor cursor = mDb.query("button_setup", new String[]{"button1",
               "button2","button3","button4","button5","button6","button7","button8","category1","category2",
               "category3","category4","category5","category6","category7","category8"},
               whereClause + " AND zone=" + zone, null, null, null, null);

            try {
                if (cursor != null && cursor.moveToFirst()) {
                    for (int i = 0; i < 8; i++) {
                        String functionName = cursor.getString(i);
                        int category = cursor.getInt(i + 8);

                        // The saved row stores only function name and category. The display name
                        // therefore always comes from the renderer's current shortcut definitions,
                        // not from the database.
                        ShortcutInfo si = renderer.getShortcutByFunctionName(zone, category, functionName);
                        buttons[i] = new ButtonInfo(
                            si.getFunctionName(), si.getShortcutDispName(), si.getCategory());
                    }
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return buttons;
    }

    /**
     * ゾーン別の設定情報取得。
     * 各ゾーンの設定情報マップを取得する
     * @param renderer アクセス対象のレンダラ
     * @return ゾーン設定を示すMap Intger:設定位置(０：ホーム画面、１〜４：ゾーン位置） Integer : 設定状態（０：非表示、１：表示、２：リモコン画面表示
     */
    public HashMap<Integer,Integer> getZoneSettings(RendererInfo renderer) {

        if (renderer == null) {
            throw new NullPointerException();
        }

        String udn = renderer.getUdn();
        String name = renderer.getModelName();
        int rid = getRendererId(udn);
        int zoneCount = renderer.getZoneCount();

        Integer[] zones = new Integer[]{MAINZONE_DISP, ZONE2_DISP, ZONE3_DISP, ZONE4_DISP};

        HashMap<Integer, Integer> zoneSettings = new HashMap<Integer, Integer>();
        // With no zone_setup row, the defaults are: single home screen, the main zone shown as
        // selected, and every other zone the renderer has shown. For example, zoneCount 3 gives
        // {0:0, 1:2, 2:1, 3:1}.
        int zid = getZoneSetupId(rid, name);
        if (zid == 0) {
            zoneSettings.put(HOME_SCREEN, HOME_SINGLE);
            zoneSettings.put(MAINZONE_DISP, DISP_ON_SELECTED);
            for (int i = 1; i < zoneCount; i++) {
                zoneSettings.put(zones[i], DISP_ON);
            }
        } else {
            // The saved row is matched by both renderer id and model name, the same key that
            // setZoneSettings uses through getZoneSetupId. Column i + 1 holds zone i + 1 because
            // column 0 is home_screen.
            Cursor cursor = mDb.query("zone_setup", new String[]{"home_screen",
                "mainzone_disp","zone2_disp","zone3_disp","zone4_disp"},
                "renderer_id=" + rid + " AND renderer_model_name=?", new String[]{String.valueOf(name)}, null, null, null);

            try {
                if (cursor != null && cursor.moveToFirst()) {
                    zoneSettings.put(HOME_SCREEN, cursor.getInt(0));
                    // Only the first zoneCount zones are copied. Zone columns beyond what the
                    // renderer reports are stored but left out of the map.
                    for (int i = 0; i < zoneCount; i++) {
                        zoneSettings.put(zones[i], cursor.getInt(i + 1));
                    }
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return zoneSettings;
    }

    /**
     * 表示設定のゾーンのみ取得。
     * 表示設定されているゾーンのリストを取得する
     * @param renderer アクセス対象のレンダラ
     * @return Zone 1,2,3,4
     */
    public List<Integer> getControlableZones(RendererInfo renderer) {
        HashMap<Integer, Integer> zmap = getZoneSettings(renderer);
        List<Integer> list = new ArrayList<Integer>();
        int zoneCount = renderer.getZoneCount();
        // Zones are checked from 1 to zoneCount, and any state except DISP_OFF counts as
        // controllable, including DISP_ON_SELECTED. For example, {1:2, 2:0, 3:1} with zoneCount 3
        // gives [1, 3].
        for (int i = 1; i <= zoneCount; i++) {
            int isControl = zmap.get(i);
            if (isControl != DISP_OFF) {
                list.add(i);
            }
        }
        return list;
    }

    /**
     * その他の設定取得。
     * その他の設定を取得する（以下の設定種別がある）
     * 　ＢＤコード、最大ボリューム、パワーアンプボリューム表示、パワーアンプメイン切換表示、CDの再生コントロール表示、ボリュームリミッター表示
     * @param renderer アクセス対象のレンダラ
     * @param settingType 設定種別
     * @return 表示設定状態
     */
    public int getOtherSettings(RendererInfo renderer, int settingType) {
        if (renderer == null) {
            throw new NullPointerException();
        }

        int value = 0;
        String setupName = null;

        // Each case picks the others_setup column to read and the value to return when no row
        // exists. Types the renderer does not support throw IllegalArgumentException instead of
        // returning a default.
        switch (settingType) {
        case BD_REMOTE_CODE:
            if (!renderer.hasBdRemoteCode()) {
                throw new IllegalArgumentException();
            }
            setupName = "bd_code";
            value = BD_REMOTE_CODE_1;
            break;
        case MAX_VOLUME:
            setupName = "max_volume";
            // Default maximum volume: 255 when the renderer has no volume map. If it has one, the
            // default becomes 0 unless an entry's Relative value matches the renderer's default
            // name, in which case that entry's Value is used (255 if unparsable).
            value = 255;
            List<DeviceZoneCapability.VolumeParam> volList = renderer.getMaxVolumeSettingMap();
            if (volList != null) {
                // 既定値に一致する設定が無い場合は0とする
                value = 0;
                for (int i = 0; i < volList.size(); i++) {
                    DeviceZoneCapability.VolumeParam param = volList.get(i);
                    if (renderer.getMaxVolumeDefault().equalsIgnoreCase(
                        param.getValue(ElementTag.Relative))) {
                        value = param.getIntValue(ElementTag.Value, 255);
                        break;
                    }
                }
            }
            break;
        case AMP_VOLUME_CONTROL_DISP:
            if (renderer.isAvailableAmplifier()) {
                setupName = "amp_volume_disp";
                value = AMP_VOLUME_DISP_ON;
            } else {
                throw new IllegalArgumentException();
            }
            break;
        case AMP_CONTROL_DISP:
            if (renderer.isAvailableAmplifier()) {
                setupName = "amp_control_disp";
                value = AMP_CONTROL_DISP_ON;
            } else {
                throw new IllegalArgumentException();
            }
            break;
        case CD_PLAY_CONTROL:
            // CD play control is also allowed for one specific model name when the renderer
            // reports CD player control, even though isAvailableCDPlayControl is false. Any other
            // unsupported renderer throws.
            if (!renderer.isAvailableCDPlayControl()) {
                // CDプレイヤーコントロールは、機能に設定があるので、それを判断の材料とする
                if (!renderer.getModelName().equals("NA-11S1")) {
                    throw new IllegalArgumentException();
                }
                if (!renderer.getCDPlayerControl()) {
                    throw new IllegalArgumentException();
                }
            }
            
            setupName = "cd_player_control";
            // When no row exists the read default is OFF. A row first created by setOtherSettings
            // without this key stores CD_PLAY_CONTROL_ON instead.
            value = CD_PLAY_CONTROL_OFF;
            break;
        case VOLUE_LIMIT_CONTROL:
            if (renderer.isAvailableVolumeLimit()) {
                setupName = "volume_limit_control";
                value = VOLUE_LIMIT_CONTROLL_ON;
            } else {
                throw new IllegalArgumentException();
            }
            break;
        default:
            throw new IllegalArgumentException();
        }

        int rid = getRendererId(renderer.getUdn());

        // The row is matched by renderer_id only, while setOtherSettings finds its row by renderer
        // id and model name. A stored value replaces the default chosen above only when a row
        // exists.
        Cursor cursor = mDb.query("others_setup", new String[]{setupName},
                                        "renderer_id=" + rid,
                                        null, null, null, null);

        try {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    value = cursor.getInt(0);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        
        return value;
    }

    /**
     * 対象のレンダラーをＤＢに追加。
     * 対象のレンダラーをＤＢに追加または更新し、使用順を最新にする
     * @param renderer 対象のレンダラー
     */
    public void addRenderer(RendererInfo renderer) {
        
        if (renderer == null) {
            throw new NullPointerException();
        }

        long id = -1;
        Cursor cursor = null;
        try {
            // Finds any existing row for this udn so the same device is updated in place instead
            // of duplicated. id stays -1 when none is found, which selects insert below.
            cursor = mDb.rawQuery("SELECT _id FROM renderers WHERE udn=?", new String[]{String.valueOf(renderer.getUdn())});
            if (cursor != null && cursor.moveToFirst()) {
                id = cursor.getLong(0);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }

        // Every descriptive column is rewritten on each call, so the stored copy always matches
        // the renderer object passed in most recently.
        ContentValues value = new ContentValues();
        value.put("udn", renderer.getUdn());                         // udn
        value.put("friendly_name", renderer.getFriendlyName());      // friendly name
        value.put("model_name", renderer.getOriginalModelName());    // model name
        value.put("inducing_id", renderer.getInducing());            // inducing id
        value.put("control_judge", renderer.getControlJudge());      // control judge
        value.put("ip_address", renderer.getIpAddress());            // ip address
        value.put("mac_address", renderer.getMacAddress());          // mac address
        value.put("protocol_support", renderer.getProtocolSupprot());// DeviceProtocol
        value.put("is_available_seek", renderer.isAvailableSeek());  // SEEK
        value.put("is_available_pause", renderer.isAvailablePause());// PAUSE
        value.put("is_available_volume", renderer.isAvailableVolume(1));// VolumeControll
        value.put("location", renderer.getLocation());               // location
        value.put("device_info_xml", renderer.getDeviceInfo());      // device info
        value.put("description_model_name", renderer.getDescriptionModelName());
        value.put("manufacturer", renderer.getManufacturer());
        value.put("Is_lego_Avr",renderer.isLegoAvrInDb());
        value.put("upgrade_version",renderer.getUpgradeVersion());
        value.put("product_category", renderer.getProductCategory());
        value.put("product_sub_category", renderer.getProductSubCategory());
        value.put("is_bonjour",renderer.isBonjour());
        value.put("discovery_scheme",renderer.getDiscoveryScheme().getValue());
        
        // The MAX lookup and the write share one transaction, so the new used_order and the row
        // change are committed together.
        mDb.beginTransaction();
        try {
            // The current row is left out of the MAX query, so an updated renderer gets one more
            // than the highest other renderer. For example, orders {1, 2, 3} and updating the row
            // at 1 gives 4; an empty table makes MAX return NULL, getInt returns 0, and the first
            // renderer gets 1.
            String notThisSql = id < 0 ? "" : " WHERE _id!=" + id;
            
            cursor = mDb.rawQuery("SELECT MAX(used_order) FROM renderers" + notThisSql, null);
            if (cursor != null && cursor.moveToFirst()) {
                int maxNum = cursor.getInt(0) + 1;
                value.put("used_order", maxNum);
            }
            
            if (id < 0) {
                mDb.insert("renderers", null, value);
            } else {
                mDb.update("renderers", value, BaseColumns._ID + "=" + id, null);
            }
    
            mDb.setTransactionSuccessful();
        } finally {
            mDb.endTransaction();
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 対象ゾーンに対してボタン配置設定値をＤＢへ保存。
     * 対象のレンダラー・対象ゾーンのボタン配置状態をＤＢに設定する
     * @param renderer 対象のレンダラー
     * @param zone 対象ゾーン（位置）
     * @param buttons ボタン配置設定値
     */
    public void setButtonSettings(RendererInfo renderer, int zone, ButtonInfo[] buttons) {
        
        if (renderer == null || buttons == null) {
            throw new NullPointerException();
        }
        if (zone != MAINZONE_DISP && zone != ZONE2_DISP && zone != ZONE3_DISP && zone != ZONE4_DISP) {
            throw new IllegalArgumentException();
        }
        // Only 4- or 8-button layouts are accepted. Columns button1 to buttonN and category1 to
        // categoryN are written for the given length only, so saving 4 buttons over an existing
        // 8-button row leaves columns 5 to 8 unchanged.
        if (buttons.length != BUTTONS4 && buttons.length != BUTTONS8) {
            throw new IllegalArgumentException();
        }

        mDb.beginTransaction();

        try {
            String udn = renderer.getUdn();
            String modelName = renderer.getModelName();
            int rid = getRendererId(udn);
            // Looking up the id inside the transaction means the choice between insert and update
            // is made in the same transaction as the write itself.
            int bid = getButtonSetupId(rid, modelName, zone);

            ContentValues value = new ContentValues();

            // common
            value.put("renderer_id", rid);
            value.put("renderer_model_name", modelName);
            value.put("zone", zone);
            // button_count records how many button columns are meaningful for this row.
            value.put("button_count", buttons.length);

            // data
            for (int i = 0; i < buttons.length; i++) {
                String name = buttons[i].getFunctionName();
                int cate = buttons[i].getCategory();
                value.put("button" + (i + 1), name);
                value.put("category" + (i + 1), cate);
            }

            if (bid == 0) {
                mDb.insert("button_setup", null, value);
            } else {
                mDb.update("button_setup", value, BaseColumns._ID + "=" + bid, null);
            }

            mDb.setTransactionSuccessful();
        } finally {
            mDb.endTransaction();
        }
    }

    /**
     * ゾーン別の設定値をＤＢに保存。
     * 対象レンダラーのゾーン設定値をＤＢに保存する
     * @param renderer 対象のレンダラー
     * @param zoneSettings ゾーン設定値
     */
    public void setZoneSettings(RendererInfo renderer, HashMap<Integer, Integer> zoneSettings){

        if (renderer == null || zoneSettings == null) {
            throw new NullPointerException();
        }

        mDb.beginTransaction();

        try {

            String udn = renderer.getUdn();
            String modelName = renderer.getModelName();
            int rid = getRendererId(udn);
            int zid = getZoneSetupId(rid, modelName);

            ContentValues value = new ContentValues();

            // common
            value.put("renderer_id", rid);
            value.put("renderer_model_name", modelName);

            // Each key present in the map is written. A missing key gets a default only when a new
            // row is being inserted (zid == 0); on update, absent keys leave their columns
            // unchanged, so a caller may save a partial map.
            if (zoneSettings.containsKey(HOME_SCREEN)) {
                value.put("home_screen", zoneSettings.get(HOME_SCREEN));
            } else if (zid == 0) {
                value.put("home_screen", HOME_SINGLE);
            }

            if (zoneSettings.containsKey(MAINZONE_DISP)) {
                value.put("mainzone_disp", zoneSettings.get(MAINZONE_DISP));
            } else if (zid == 0 && !zoneSettings.containsValue(DISP_ON_SELECTED)) {
                value.put("mainzone_disp", DISP_ON_SELECTED);
            }
            if (zoneSettings.containsKey(ZONE2_DISP)) {
                value.put("zone2_disp", zoneSettings.get(ZONE2_DISP));
            } else if (zid == 0) {
                value.put("zone2_disp", DISP_ON);
            }
            if (zoneSettings.containsKey(ZONE3_DISP)) {
                value.put("zone3_disp", zoneSettings.get(ZONE3_DISP));
            } else if (zid == 0) {
                value.put("zone3_disp", DISP_ON);
            }
            if (zoneSettings.containsKey(ZONE4_DISP)) {
                value.put("zone4_disp", zoneSettings.get(ZONE4_DISP));
            } else if (zid == 0) {
                value.put("zone4_disp", DISP_ON);
            }

            if (zid != 0) {
                mDb.update("zone_setup", value, BaseColumns._ID + "=" + zid, null);
            } else {
                mDb.insert("zone_setup", null, value);
            }

            mDb.setTransactionSuccessful();
        } finally {
            mDb.endTransaction();
        }
    }

    /**
     * その他の設定値をＤＢに保存。
     * BDリモートモードなど各種設定をＤＢに保存する
     * @param renderer 対象のレンダラー
     * @param otherSettings その他設定値
     */
    public void setOtherSettings(RendererInfo renderer, Map<Integer,Integer> otherSettings) {
        if (renderer == null || otherSettings == null) {
            throw new NullPointerException();
        }

        mDb.beginTransaction();

        try {
            String udn = renderer.getUdn();
            String modelName = renderer.getModelName();
            int rid = getRendererId(udn);
            int oid = getOthersSetupId(rid, modelName);

            ContentValues value = new ContentValues();

            // common
            value.put("renderer_id", rid);
            value.put("renderer_model_name", modelName);

            // Same partial-update rule as setZoneSettings: supplied keys are written, and missing
            // ones get defaults only on first insert. Those defaults are bd code 1, max volume
            // 255, and amplifier volume, amplifier control, CD control and volume limit all on.
            if (otherSettings.containsKey(BD_REMOTE_CODE)) {
                value.put("bd_code", otherSettings.get(Integer.valueOf(BD_REMOTE_CODE)));
            } else if (oid == 0) {
                value.put("bd_code", BD_REMOTE_CODE_1);
            }
            
            if (otherSettings.containsKey(MAX_VOLUME)) {
                value.put("max_volume", otherSettings.get(Integer.valueOf(MAX_VOLUME)));
            } else if (oid == 0) {
                value.put("max_volume", 255);
            }
            
            if (otherSettings.containsKey(AMP_VOLUME_CONTROL_DISP)) {
                value.put("amp_volume_disp", otherSettings.get(Integer.valueOf(AMP_VOLUME_CONTROL_DISP)));
            } else if (oid == 0) {
                value.put("amp_volume_disp", AMP_VOLUME_DISP_ON);
            }
            
            if (otherSettings.containsKey(AMP_CONTROL_DISP)) {
                value.put("amp_control_disp", otherSettings.get(Integer.valueOf(AMP_CONTROL_DISP)));
            } else if (oid == 0) {
                value.put("amp_control_disp", AMP_CONTROL_DISP_ON);
            }

            if (otherSettings.containsKey(CD_PLAY_CONTROL)) {
                value.put("cd_player_control", otherSettings.get(Integer.valueOf(CD_PLAY_CONTROL)));
            } else if (oid == 0) {
                value.put("cd_player_control", CD_PLAY_CONTROL_ON);
            }
            
            if (otherSettings.containsKey(VOLUE_LIMIT_CONTROL)) {
                value.put("volume_limit_control", otherSettings.get(Integer.valueOf(VOLUE_LIMIT_CONTROL)));
            } else if (oid == 0) {
                value.put("volume_limit_control", VOLUE_LIMIT_CONTROLL_ON);
            }

            if (oid != 0) {
                mDb.update("others_setup", value, BaseColumns._ID + "=" + oid, null);
            } else {
                mDb.insert("others_setup", null, value);
            }

            mDb.setTransactionSuccessful();
        } finally {
            mDb.endTransaction();
        }
    }

    /**
     * 手動登録機器をリストに登録する。
     * @param renderer 機器情報
     */
    public void registerMenualRenderer(RendererInfo renderer) {

        if (renderer == null) {
            throw new NullPointerException();
        }

        mDb.beginTransaction();

        try {
            // Manual renderers are upserted by udn in their own table. The id lookup returns 0
            // when absent, which selects insert. Unlike addRenderer, no used_order or
            // product-category columns are written here.
            int id = getMenualRendererId(renderer.getUdn());

            ContentValues value = new ContentValues();
     
            value.put("udn", renderer.getUdn());                         // udn
            value.put("friendly_name", renderer.getFriendlyName());      // friendlyname
            value.put("model_name", renderer.getOriginalModelName());    // model name
            value.put("inducing_id", renderer.getInducing());            // inducing id
            value.put("control_judge", renderer.getControlJudge());      // control judge
            value.put("ip_address", renderer.getIpAddress());            // ip address
            value.put("mac_address", renderer.getMacAddress());          // mac address
            value.put("protocol_support", renderer.getProtocolSupprot());// DeviceProtocol
            value.put("is_available_seek", renderer.isAvailableSeek());  // SEEK
            value.put("is_available_pause", renderer.isAvailablePause());// PAUSE
            value.put("is_available_volume", renderer.isAvailableVolume(1));// VolumeControll
            value.put("location", renderer.getLocation());               // location
            value.put("device_info_xml", renderer.getDeviceInfo());      // device info
            value.put("description_model_name", renderer.getDescriptionModelName());
            value.put("manufacturer", renderer.getManufacturer());
            value.put("is_bonjour",renderer.isBonjour());
            value.put("discovery_scheme",renderer.getDiscoveryScheme().getValue());

            if (id == 0) {
                mDb.insert("menual_renderers", null, value);
            } else {
                mDb.update("menual_renderers", value, BaseColumns._ID + "=" + id, null);
            }  
            mDb.setTransactionSuccessful();
        } finally {
            mDb.endTransaction();
        }
    }

    /**
     * listから登録した機器の削除。
     * listを削除
     * @param renderer 機器情報
     */
    public void deleteMenualRenderer(RendererInfo renderer){
        if (renderer == null) {
            throw new NullPointerException();
        }
        
        // Deletes every manual entry with this udn. The udn is bound as a parameter, and
        // String.valueOf turns a null udn into the text "null".
        mDb.delete("menual_renderers", "udn=?", new String[]{String.valueOf(renderer.getUdn())});
    }
    
    /**
     * Gets ScreenType.
     * {@link #isDlnaSaveScreen(Context)}で画面を保持させる場合の、DLNAブラウズ時のティレクトリ・検索画面の
     * 表示の切り替えの種類を保持する
     * @param context Context
     * @return int ScreenType
     */
	public static int getDlnaScreenType(Context context) {
		// Each static wrapper calls getInstance(Context), so it also creates the singleton and
		// opens the database if that has not happened yet. The local value is returned only when
		// the instance is null.
		int dlna_screen = 1;
		SettingControl cControl = SettingControl.getInstance(context);
		if (cControl != null) {
			dlna_screen = cControl.getDlnaScreenType();
		}
		return dlna_screen;
	}
	
	/**
     * Gets ScreenType.
     * {@link #isDlnaSaveScreen(Context)}で画面を保持させる場合の、DLNAブラウズ時のティレクトリ・検索画面の
     * 表示の切り替えの種類を保持する
     * @return int ScreenType
     */
    public int getDlnaScreenType() {
        // The value comes from an integer resource. The default of 1 is used only when no context
        // is held; a missing resource makes getInteger throw.
        return getIntResourceValue(R.integer.dlna_screen_type, 1);
    }
    
    /**
     * Checks whether to enable the method of saving screen state.
     * 画面遷移の設定でDLNAのブラウズを選択した場合に、選択された画面の表示状態を画面回転と
     * 再起動終了の間で保持する。
     * @param context Context
     * @return boolean if true enable the method, false if not.
     */
	public static boolean isDlnaSaveScreen(Context context) {
		boolean dlna_save_screen = false;
		SettingControl cControl = SettingControl.getInstance(context);
		if (cControl != null) {
			dlna_save_screen = cControl.isDlnaSaveScreen();
		}
		return dlna_save_screen;
	}
    
    /**
     * Checks whether to enable the method of saving screen state.
     * 画面遷移の設定でDLNAのブラウズを選択した場合に、選択された画面の表示状態を画面回転と
     * 再起動終了の間で保持する。
     * @return boolean if true enable the method, false if not.
     */
    public boolean isDlnaSaveScreen() {
        return isBoolResourceTrue(R.bool.dlna_save_screen);
    }
    
    /**
     * Checks whether to display queue list in dlnaFrameOfOverlay layout.
     * @param context Context
     * @return boolean if true display the list, false if not.
     */
    public static boolean isQueueViewInFrame(Context context) {
        SettingControl cControl = SettingControl.getInstance(context);
        boolean isQueueViewInFrame = false;
        if (cControl != null) {
        	isQueueViewInFrame = cControl.isQueueViewInFrame();
        }
        return isQueueViewInFrame;
    }
    
    /**
     * Checks whether to display queue list in dlnaFrameOfOverlay layout.
     * @return boolean if true display the list, false if not.
     */
    public boolean isQueueViewInFrame() {
        // Screen types above 1 put the queue inside the overlay frame. For example, a resource
        // value of 2 gives true and 1 gives false.
        return getDlnaScreenType() > 1;
    }
    
    /**
     * Checks whether the drag and drop for contents order change in queue list 
     * is enabled.
     * @param context Context
     * @return boolean if true enable the drag and drop, false if not.
     */
    public static boolean isEnableQueueDragDrop(Context context) {
        SettingControl cControl = SettingControl.getInstance(context);
        boolean enableQueueDragDrop = false;
        if (cControl != null) {
        	enableQueueDragDrop = cControl.isEnableQueueDragDrop();
        }
        return enableQueueDragDrop;
    }
    
    /**
     * Checks whether the drag and drop for contents order change in queue list 
     * is enabled.
     * @return boolean if true enable the drag and drop, false if not.
     */
    public boolean isEnableQueueDragDrop() {
    	// Drag-and-drop reordering is tied to the in-frame queue view, so both follow the same
    	// screen-type resource.
    	return isQueueViewInFrame();
    }
    
    public int getQueueMode(boolean networkPlayer) {
    	// Queue mode, shuffle, repeat and the playing id are kept in AppPreferences, keyed by
    	// player kind and demo flag. Demo sessions and normal sessions therefore keep separate
    	// playback state.
    	return AppPreferences.getQueueMode(mContext, networkPlayer, mOnDemo);
    }
    
    public void setQueueMode(boolean networkPlayer, int queueMode) {
    	AppPreferences.setQueueMode(mContext, networkPlayer, mOnDemo, queueMode);
    }
    
    public boolean getShuffle(boolean networkPlayer) {
    	return AppPreferences.getShuffle(mContext, networkPlayer, mOnDemo);
    }
    
    public void setShuffle(boolean networkPlayer, boolean shuffle) {
    	AppPreferences.setShuffle(mContext, networkPlayer, mOnDemo, shuffle);
    }
    
    public int getRepeat(boolean networkPlayer) {
    	return AppPreferences.getRepeat(mContext, networkPlayer, mOnDemo);
    }
    
    public void setRepeat(boolean networkPlayer, int repeat) {
    	AppPreferences.setRepeat(mContext, networkPlayer, mOnDemo, repeat);
    }
    
    public int getQueuePlayingId(boolean networkPlayer) {
    	return AppPreferences.getQueuePlayingId(mContext, networkPlayer, mOnDemo);
    }
    
    public void setQueuePlayingId(boolean networkPlayer, int playingId) {
    	AppPreferences.setQueuePlayingId(mContext, networkPlayer, mOnDemo, playingId);
    }
    
    private int getQueueListId() {
    	// Gives the fixed playlist_id under which queue rows are stored. This changes whenever
    	// setOnDemo changes mOnDemo.
    	return (mOnDemo) ? QUEUELIST_DUMMY_LISTID_DEMO : QUEUELIST_DUMMY_LISTID;
    }
    
    /**
     * Gets a contents list in a queue list .
     * @return LinkedHashMap Integer:_ID ContentInfo  : ContentInfo
     */
    public LinkedHashMap<Integer, ContentInfo> getQueuelist(boolean queueForNetwork) {
    	return getContentslist(queueForNetwork, true, getQueueListId());
    }
    
    public int getQueueAddableContentCount(boolean queueForNetwork, ContentPlayerQueueManager.QueueMode queueMode) {
    	int maxContents = getMaxContents(true);
    	// In REPLACE mode the current queue is about to be discarded, so the whole capacity of
    	// 10000 is addable. Otherwise it is the capacity left after the entries already queued.
    	if (queueMode == ContentPlayerQueueManager.QueueMode.REPLACE) {
    		return maxContents;
    	} else {
    		return this.getAddableContentCount(queueForNetwork, true, getQueueListId());
    	}
    }
    
    /**
     * This method can add contents into the queue list.
     * キューにコンテンツを追加する。<br>
     * 
     * @param contentInfoList contains contents will be added.
     * @return The position of the added contents, or -1 if the list is full.<br>
     */
    public int addQueueContent(boolean queueForNetwork, List<ContentInfo> contentInfoList) {
    	ContentInfo[] contentInfos = contentInfoList.toArray(new ContentInfo[0]);
        // Index -1 makes addContent append at the end. The return value is the position of the
        // first inserted item, or -1 when the queue would exceed 10000 entries.
        return addContent(queueForNetwork, true, getQueueListId(), contentInfos, -1);
    }
    
    /**
     * This method can add contents into the queue list.
     * キューにコンテンツを追加する。<br>
     * 
     * @param contentInfo contains contents will be added.
     * @return The position of the added contents, or -1 if the list is full.<br>
     */
    public int addQueueContent(boolean queueForNetwork, ContentInfo[] contentInfo) {
        return addContent(queueForNetwork, true, getQueueListId(), contentInfo, -1);
    }
    
    
    public int addQueueContent(boolean queueForNetwork, List<ContentInfo> contentInfoList, int index) {
    	ContentInfo[] contentInfos = contentInfoList.toArray(new ContentInfo[0]);
        return addContent(queueForNetwork, true, getQueueListId(), contentInfos, index);
    }
    
    /**
     * This method can add contents into the queue list at the given index.
     * キューの指定位置にコンテンツを追加する。<br>
     * 
     * @param contentInfo contains contents will be added.
     * @param index insert position.
     * @return The position of the added contents, or -1 if the list is full.<br>
     */
    public int addQueueContent(boolean queueForNetwork, ContentInfo[] contentInfo, int index) {
        // An index from 0 to size - 1 inserts before the entry at that position. Any other index,
        // including a negative one or one past the end, appends.
        return addContent(queueForNetwork, true, getQueueListId(), contentInfo, index);
    }
    
    /**
     * This method can add/replace/clear thumbnail of a content in the queue list.
     * キュー内のコンテンツサムネイルを追加/更新/削除する。<br>
     * 中身がnullだったらNULLを登録します。<br>
     * 
     * @param objectId object id of the content.
     * @param thumbnail thumbnail or null to clear.
     */
    public void updateQueueThumbnail(boolean queueForNetwork, String objectId, byte[] thumbnail) {
        ContentValues value = new ContentValues();
        // A null thumbnail array is stored as SQL NULL, which clears the thumbnail. Every queue
        // row in the current list with this object id is updated.
        value.put("thumbnail", thumbnail);
        updateContentThumbnailInternal(queueForNetwork, true, value,
                "playlist_id=" + getQueueListId() + " AND object_id=?",
                new String[]{objectId});
    }
    
    /**
     * This method can remove all contents from queue list in this device.
     */
    public void clearQueue(boolean queueForNetwork) {
    	// The current queue is read first to collect its row ids, which are then deleted and
    	// renumbered through deleteContent.
    	clearContent(queueForNetwork, true, getQueuelist(queueForNetwork));
    }
    
    /**
     * This method can remove contents from the queue list.
     * キューからコンテンツを削除する。<br>
     * 
     * @param contentIds is the identity list of content for deletion.
     */
    public void deleteQueueContent(boolean queueForNetwork, List<Integer> contentIds) {
    	// Converts the list so both overloads share the array-based delete. A null array is
    	// skipped by the other overload but not checked here.
    	int[] contentIdArray = DMUtil.convertToArray(contentIds);
    	this.deleteContent(queueForNetwork, true, contentIdArray);
    }
    
    /**
     * This method can remove contents from the queue list.
     * キューからコンテンツを削除する。<br>
     * 
     * @param contentIds is the identity list of content for deletion.
     */
    public void deleteQueueContent(boolean queueForNetwork, int[] contentIds) {
    	if(contentIds != null) {
    		this.deleteContent(queueForNetwork, true, contentIds);
    	}
    }
    
    /**
     * 保持している順番を、指定された順番に変更する。<br>
     * 
     * @param startOrder 一番始めの順番。<br>
     * @param ids コンテンツの含むリスト。<br>
     */
    public void replaceQueueContentOrder(boolean queueForNetwork, List<Integer> ids, int startOrder) {
    	int[] ordered = DMUtil.convertToArray(ids);
    	replaceQueueContentOrder(queueForNetwork, ordered, startOrder);
    }
    
    /**
     * 保持している順番を、指定された順番に変更する。<br>
     * 
     * @param startOrder 一番始めの順番。<br>
     * @param ordered コンテンツの含むリスト。<br>
     */
    public void replaceQueueContentOrder(boolean queueForNetwork, int[] ordered, int startOrder) {
    	if(ordered != null) {
    		replaceContentOrder(queueForNetwork, true, ordered, startOrder);
    	}
    }
    
    private String getPlayListTableName(boolean queueForNetwork) {
    	// The flag named queueForNetwork set to true selects the local_ tables, and false selects
    	// the plain ones. The same mapping is used for contents and queue tables below.
    	return (queueForNetwork) ? "local_playlists" : "playlists";
    }

	private String getContentsTableName(boolean queueForNetwork, boolean queue) {
		if (queue) {
			return getQueueContentsTableName(queueForNetwork);
		}
		return (queueForNetwork) ? "local_contents" : "contents"; 
	}
	
	private String getQueueContentsTableName(boolean queueForNetwork) {
		return (queueForNetwork) ? "local_queue_contents" : "queue_contents";
	}
    
    /**
     * Gets a play list in this device.
     * @return LinkedHashMap Integer : key Title<br>
     *        This method will return null when the query fails.<br>
     */
    public LinkedHashMap<Integer, String> getPlaylistList(boolean queueForNetwork) {
        LinkedHashMap<Integer, String> list = null;

        // Playlists are split by the is_demo column, so demo mode sees only demo playlists. The
        // result is sorted by title ignoring case, for example "abc" before "Bcd".
        String selection = (mOnDemo) ? "is_demo=1" : "is_demo=0";
        Cursor cursor = mDb.query(getPlayListTableName(queueForNetwork),
        		new String[]{"_id", "title"}, selection, null, null, null, "title COLLATE NOCASE");
        
        try {
            if (cursor != null) {
        		list = new LinkedHashMap<Integer, String>();
                int n = cursor.getCount();
                cursor.moveToFirst();
                for (int i = 0; i < n; i++) {
                    list.put(cursor.getInt(0), cursor.getString(1));
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        
        return list;
    }
    
    /**
     * Gets a contents list in each play list.
     * @param playlistId is the identity of playlist.
     * @return LinkedHashMap Integer:_ID ContentInfo  : ContentInfo
     */
    public LinkedHashMap<Integer, ContentInfo> getPlaylist(boolean queueForNetwork, int playlistId) {
    	return getContentslist(queueForNetwork, false, playlistId);
    }
    
    /**
     * 引数で渡された名前を持つプレイリストのIDを返す。<br>
     * 複数のプレイリストで同じ名前が設定されていた場合には最初に見つかったIDを返すため注意。<br>
     * 
     * @param title プレイリスト名。<br>
     * @return プレイリストID。<br>
     */
    public int getPlayListId(String title, boolean queueForNetwork) {
    	int listId = -1;
    	Map<Integer, String> playLists = getPlaylistList(queueForNetwork);
    	// If several playlists share a title, the first one in case-insensitive title order wins.
    	// -1 means no playlist has exactly this title.
    	if (playLists.containsValue(title)) {
    		LogUtil.d("playLists.keySet() = " + playLists.keySet());
    		LogUtil.d("playLists.values() = " + playLists.values());
    		
    		Iterator<Integer> itr = playLists.keySet().iterator();
    		while (itr.hasNext()) {
    		    int id = itr.next();
    		    if (playLists.get(id).equals(title)) {
    		    	LogUtil.d("id = " + id);
    		    	listId = id;
    		    	break;
    		    }
    		}
    	}
    	return listId;
    }
    
    /**
     * Gets a contents list in each play list.
     * @param playlistId is the identity of playlist.
     * @return LinkedHashMap Integer:_ID ContentInfo  : ContentInfo
     */
    private LinkedHashMap<Integer, ContentInfo> getContentslist(boolean queueForNetwork, boolean queue, int playlistId) {
        LinkedHashMap<Integer, ContentInfo> list = null;

        // Contents come back in register_order, keyed by row _id, and the LinkedHashMap keeps that
        // order for callers. addContent relies on this order to find the row ids at each position.
        Cursor cursor = mDb.query(getContentsTableName(queueForNetwork, queue),
                new String[]{BaseColumns._ID, "object_id", "title",
                "album_name", "artist_name", "total_time",
                "track_number", "artwork_uri", "extension", 
                "thumbnail", "server_udn", "type"},
                "playlist_id=" + playlistId, null, null, null, "register_order");
        
        try {
            if (cursor != null) {
                list = new LinkedHashMap<Integer, ContentInfo>();
                int n = cursor.getCount();
                cursor.moveToFirst();
                for (int i = 0; i < n; i++) {
                    // The type column is found by name, while the other fields use fixed indexes
                    // from the projection. The constructor takes object_id first, then title,
                    // album, artist, time, track, artwork and extension.
                    ContentInfo info = new ContentInfo(cursor.getString(1), cursor.getString(2),
                    		cursor.getString(3), cursor.getString(4), cursor.getInt(5),
                    		cursor.getInt(6), cursor.getString(7), 
                    		false, cursor.getInt(cursor.getColumnIndex("type")), cursor.getString(8), true);
                    info.setThumbnail(cursor.getBlob(9));
                    info.setServerUdn(cursor.getString(10));
                    list.put(cursor.getInt(0), info);
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }
    
    /**
     * Gets a contents list in each play list.
     * @param playlistId is the identity of playlist.
     * @param objectId is the identity of object for to get.
     * @return LinkedHashMap Integer:_ID ContentInfo  : ContentInfo
     */
    public LinkedHashMap<Integer, ContentInfo> getPlaylistContent(boolean queueForNetwork, int playlistId, String objectId) {
    	return getListContent(queueForNetwork, false, playlistId, objectId);
    }
    
    /**
     * Gets a contents list in each play list.
     * @param queue true for queue, false for playlist
     * @param playlistId is key to get the contents list.
     * @return LinkedHashMap Integer:_ID ContentInfo  : ContentInfo
     */
    private LinkedHashMap<Integer, ContentInfo> getListContent(boolean queueForNetwork, boolean queue, int playlistId, String objectId) {
        LinkedHashMap<Integer, ContentInfo> list = null;

        // Returns at most one entry, the first row matching both the list id and the object id, or
        // null when nothing matches.
        Cursor cursor = mDb.query(getContentsTableName(queueForNetwork, queue),
        		new String[]{BaseColumns._ID, "object_id", "title",
        		"album_name", "artist_name", "total_time",
        		"track_number", "artwork_uri", "extension", 
        		"thumbnail", "server_udn", "type"}, 
        		      "playlist_id=" + playlistId + " AND object_id=?", 
        		      new String[] {objectId}, null, null, null);
        
        try {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
	                list = new LinkedHashMap<Integer, ContentInfo>();
	                ContentInfo info = new ContentInfo(cursor.getString(1), cursor.getString(2),
	                		cursor.getString(3), cursor.getString(4), cursor.getInt(5),
	                		cursor.getInt(6), cursor.getString(7), 
	                		false, cursor.getInt(cursor.getColumnIndex("type")), cursor.getString(8), true);
	                info.setThumbnail(cursor.getBlob(9));
	                info.setServerUdn(cursor.getString(10));
	                list.put(cursor.getInt(0), info);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }
    
    /**
     * This method can add/register a play list in this device.
     * 指定されたプレイリストを追加(作成)する。<br>
     * リストが追加不可能（最大数に達している）場合には、
     * -1が戻り値となる。<br>
     * それ以外には新規追加されたリストのIDが返る。<br>
     * 
     * @param title is the title of playlist.
     * @return playlistId will returns when it add(regist)
     * the playlist successfully.<br> Or -1 will return
     * when it is impossible to add/regist a play list.
     */
	public int addPlaylist(boolean queueForNetwork, String title) {
		String tableName = getPlayListTableName(queueForNetwork);

		if (title == null) {
			throw new NullPointerException();
		}
		
		// The count covers every row in the table, demo and non-demo together, so both modes share
		// the limit of 100 playlists.
		int size = getPlaylistCount(tableName);
		
		if (size >= MAX_COUNT_PLAYLIST) {
			return -1;
		}
		
		ContentValues value = new ContentValues();
		value.put("title", title);
		// Only demo playlists set is_demo; normal ones rely on the column's table default, which
		// getPlaylistList treats as 0.
		if (mOnDemo) {
			value.put("is_demo", 1);
		}
		long listId = mDb.insert(tableName, null, value);

		// insert returns -1 on failure, which callers cannot tell apart from the "list full"
		// result.
		return (int)listId;
	}
    
    /**
     * This method can delete a play list in this device.
     * 指定されたプレイリストを削除する。<br>
     * 
     * @param playlistId is the identity of play list.
     */
    public void deletePlaylist(boolean queueForNetwork, int playlistId) {
        // Contents are removed before the playlist row in one transaction, so a failure leaves
        // both in place instead of orphaning rows.
        mDb.beginTransaction();
        try {
	        // content info
            mDb.delete(getContentsTableName(queueForNetwork, false), "playlist_id=" + playlistId, null);
	        // play lists
            mDb.delete(getPlayListTableName(queueForNetwork), "_id=" + playlistId, null);
	        mDb.setTransactionSuccessful();
        } finally {
            mDb.endTransaction();
        }
    }
    
    /**
     * This method can add contents into each play list.
     * 指定されたプレイリストにコンテンツを追加する。<br>
     * 
     * @param playlistId is the identity of playlist.
     * @param contents contains contensts will be added.
     * @return The position of the added contents, -1 if the list is full,
     *         -2 if the list could not be read.<br>
     */
    public int addContent(boolean queueForNetwork, int playlistId, ContentInfo[] contents) {
        return addContent(queueForNetwork, false, playlistId, contents, -1);
    }
    
    public int getAddableContentCount(boolean queueForNetwork, boolean queue, int playlistId) {
    	int contentSize = getContentlistCount(getContentsTableName(queueForNetwork, queue), playlistId);
    	int maxContents = getMaxContents(queue);
    	// Example: a queue holding 9990 entries gives 10; a list already at or over its limit
    	// gives 0.
    	if (maxContents > contentSize) {
    		return maxContents - contentSize;
    	} else {
    		return 0;
    	}
    }
    
	private int addContent(boolean queueForNetwork, boolean queue, int playlistId, ContentInfo[] contents, int index) {
		
		String tableName = getContentsTableName(queueForNetwork, queue);

		// プレイリスト内のコンテンツ総数を取得。
		int size = getContentlistCount(tableName, playlistId);
		// The whole batch is rejected if it would not fit. For example, 9999 queued entries plus 2
		// new ones exceeds 10000 and returns -1 without writing anything.
		if (size + contents.length > getMaxContents(queue)) {

			return -1;
		}

		LinkedHashMap<Integer,ContentInfo> pmap = getContentslist(queueForNetwork, queue, playlistId);
		// -2 means the existing list could not be read, which is needed to renumber entries after
		// the insert point.
		if (pmap == null) {
			return -2;
		}
		
	    int rank = 0;
	    Set<Integer> keySet = pmap.keySet();
	    Integer[] ids = keySet.toArray(new Integer[]{});
	    int idslength = ids.length;
	    // rank is the position of the first new item. register_order is 1-based, so the first new
	    // row gets rank + 1, and existing rows from rank onward are pushed after the new block.
	    if (index >= 0 && index < idslength) {
		    rank = index;
	    } else {
		    rank = ids.length;
	    }
	    int order = rank + 1;
		ContentValues value = new ContentValues();
	    
	    // 追加分設定
		mDb.beginTransaction();
		try {
			for (int i = 0; i < contents.length; i++) {
	
				// One ContentValues is reused for every row. Clearing it stops a thumbnail from
				// one item carrying over to the next item that has none.
				value.clear();
	
				value.put("playlist_id", playlistId);
				value.put("object_id", contents[i].getObjectId());
				value.put("title", contents[i].getTitle());
				value.put("album_name", contents[i].getAlbumName());
				value.put("artist_name", contents[i].getArtistName());
				value.put("total_time", contents[i].getTotalTime());
				value.put("track_number", contents[i].getTrackNumber());
				value.put("artwork_uri", contents[i].getArtworkUri());
				byte[] thumbnail = contents[i].getThumbnail();
	            if (thumbnail != null) {
	                value.put("thumbnail", thumbnail);
	            }
				value.put("extension", contents[i].getExtension());
				value.put("server_udn", contents[i].getServerUdn());
				value.put("register_order", order);
				value.put("type", contents[i].getType());
				mDb.insert(tableName, null, value);
				order++;
			}
	
		    // 挿入位置以降の既存コンテンツの順番を振り直す
			for(int i = rank; i < ids.length; i++) {
				value.clear();
		        value.put("register_order", order);
				mDb.update(getContentsTableName(queueForNetwork, queue), value,  BaseColumns._ID + "=" + ids[i], null);
				order++;
			}
			mDb.setTransactionSuccessful();
		} finally {
			mDb.endTransaction();
		}
	    
	    return rank;
    }
    
    /**
     * This method can remove all contents from play list.
     * 指定されたプレイリストから全コンテンツを削除する。<br>
     * 
     * @param playlistId is the identity of playlist.
     */
    public void clearPlaylist(boolean queueForNetwork, int playlistId) {
    	clearContent(queueForNetwork, false, getPlaylist(queueForNetwork, playlistId));
    }
    
    private void clearContent(boolean queueForNetwork, boolean queue, LinkedHashMap<Integer, ContentInfo> contentList) {
    	if (contentList != null) {
    		Set<Integer> keySet = contentList.keySet();
    		if (keySet != null) {
    			int[] contentIds = new int[keySet.size()];
    			Iterator<Integer> ids = keySet.iterator();
    			// Copies the map's row ids into an int array in list order for deleteContent.
    			for (int i = 0; ids.hasNext() && i < contentIds.length; i++) {
    				contentIds[i] = ids.next();
    			}
    			this.deleteContent(queueForNetwork, queue, contentIds);
    		}
    	}
    }
    
    /**
     * This method can remove contents from play list.
     * 指定されたプレイリストからコンテンツを削除する。<br>
     * 
     * @param contentIds is the identity list of content for deletion.
     */
    public void deleteContent(boolean queueForNetwork, int[] contentIds) {
    	this.deleteContent(queueForNetwork, false, contentIds);
    }
    
    /**
     * This method can remove contents from play list.
     * 指定されたプレイリストからコンテンツを削除する。<br>
     * 
     * @param contentIds is the identity list of content for deletion.
     */
    public void deleteContent(boolean queueForNetwork, boolean queue, int[] contentIds) {
    	String tableName = this.getContentsTableName(queueForNetwork, queue);

    	// 削除数指定
    	int len = contentIds.length;
    	if(len > 0) {
   	        // プレイリストID取得
    	    int listId;
    	    // For playlists, the list id is taken from the first id's row. If that row does not
    	    // exist, nothing is deleted. Queue deletes always use the current queue list id.
    	    if (!queue) {
                Cursor cursor = mDb.query(tableName, new String[]{"playlist_id"}, BaseColumns._ID + "=" + contentIds[0], null, null, null, null);
                if (cursor != null) {
                    try {
                        if (cursor.moveToFirst()) {
                            listId = cursor.getInt(0);
                        } else {
                            return;
                        }
                    } finally {
                        cursor.close();
                    }
                } else {
                    return;
                }
            } else {
                listId = this.getQueueListId();
            }
    		mDb.beginTransaction();
    		try {
       	        // 指定されたプレイリストIDのコンテンツを削除
       	        StringBuilder builder = new StringBuilder();
       	        // The IN list is limited to the chosen list id, so ids from another playlist in
       	        // the same array are not removed. For example, ids {5, 8} give "playlist_id=3 AND
       	        // _id IN (5,8)".
       	        builder.append("playlist_id").append("=").append(listId);
       	        builder.append(" AND " );
       	        builder.append("_id").append(" IN ");
       	        builder.append("(");
       	        builder.append(contentIds[0]);
       	        
       	        for(int i = 1; i < len; i++) {
       	        	builder.append(",");
       	        	builder.append(contentIds[i]);
       	        }
       	        builder.append(")");

       	        mDb.delete(tableName, builder.toString(), null);
       	        
       	        // 残ったコンテンツの順番を振り直す
       	        Cursor cursor = mDb.query(tableName, new String[]{BaseColumns._ID}, "playlist_id=" + listId, 
                  null, null, null, "register_order");
       	        if (cursor != null) {
       	            try {
           	            ContentValues value = new ContentValues();
                
                        int n = 0;
                        // Remaining rows are renumbered 1, 2, 3 … in their old order. For example,
                        // orders 1 to 5 with 2 and 4 deleted become 1, 2, 3. The transaction is
                        // marked successful only inside this block, so if this query returns null
                        // the delete is rolled back when it ends.
                        while (cursor.moveToNext()) {
                            value.clear();
                            value.put("register_order", ++n);
                            mDb.update(tableName, value, BaseColumns._ID + "=" + cursor.getInt(0), null);
                        }
                        
                        mDb.setTransactionSuccessful();
       	            } finally {
                        cursor.close();
                    }
       	        }
    		} finally {
    			mDb.endTransaction();
    		}
    	}
    }
    
    /**
     * This method can search contents in each play list.
     * 指定されたプレイリストから検索キーでコンテンツを検索する。<br>
     * 
     * @param playlistId is the identity of playlist.
     * @param searchKey is the key for search that inputed by user.
     * @return ContentInfoList is the contents list that searched string.
     *
     */
    public ContentInfoList searchContent(boolean network, int playlistId, String searchKey) {
    	String tableName = this.getContentsTableName(network, false);
    	
    	if(searchKey == null) {
    		throw new NullPointerException();
    	}
    	
    	String sqlFrom = " FROM " + tableName;
    	String sqlWhere = " WHERE playlist_id=" + playlistId;
    	String columns = "_id,title,album_name,artist_name,total_time,track_number,artwork_uri,extension,thumbnail,server_udn,object_id,type";
    	// The same key is bound three times, once for each placeholder in the artist, album and
    	// title sections, in that order. LIKE with % on both sides matches substrings, and
    	// SQLite's LIKE ignores ASCII case.
    	String[] searchArgs = new String[] {searchKey, searchKey, searchKey};
    	
    	// メインクエリ
    	String query = "SELECT '" + SECTION_ARTIST + "' AS TYPE ," + columns + " FROM (SELECT " + columns +
    	               sqlFrom + 
    	               sqlWhere + 
    	               " AND artist_name LIKE '%' || ? || '%'" +
    	               " GROUP BY artist_name ORDER BY artist_name COLLATE NOCASE) " + 
    	               "UNION ALL SELECT '" + SECTION_ALBUM + "' AS TYPE," + columns + " FROM (SELECT " + columns +
    	               sqlFrom + 
    	               sqlWhere + 
    	               " AND album_name LIKE '%' || ? || '%'" +
    	               " GROUP BY album_name ORDER BY album_name COLLATE NOCASE) " + 
    	               "UNION ALL SELECT '" + SECTION_SONG + "' AS TYPE," + columns + " FROM (SELECT " + columns +
    	               sqlFrom + 
    	               sqlWhere + 
    	               " AND title LIKE '%' || ? || '%'" +
    	               " ORDER BY title COLLATE NOCASE)";

    	// セクションクエリ
    	String sectionQuery = "SELECT '" + SECTION_ARTIST + "' AS TYPE,COUNT(_id) FROM " +
    	               "(SELECT _id" + sqlFrom + 
    	               sqlWhere + 
    	               " AND artist_name LIKE '%' || ? || '%'" +
    	               " GROUP BY artist_name ORDER BY artist_name COLLATE NOCASE) " + 
    	               "UNION ALL SELECT '" + SECTION_ALBUM + "' AS TYPE,COUNT(_id) FROM " +
    	               "(SELECT _id" + sqlFrom + 
    	               sqlWhere + 
    	               " AND album_name LIKE '%' || ? || '%'" +
    	               " GROUP BY album_name ORDER BY album_name COLLATE NOCASE) " + 
    	               "UNION ALL SELECT '" + SECTION_SONG + "' AS TYPE,COUNT(_id) FROM " + 
    	               "(SELECT _id" + sqlFrom + 
    	               sqlWhere + 
    	               " AND title LIKE '%' || ? || '%'" +
    	               " ORDER BY title COLLATE NOCASE)";
    	
		Cursor cursor = mDb.rawQuery(query, searchArgs);
		Cursor sCursor = mDb.rawQuery(sectionQuery, searchArgs);
		try {
	    	// 検索結果を設定
	    	ContentInfo[] searchResult = null;
	        if (cursor != null) {
	            int n = cursor.getCount();
	            searchResult = new ContentInfo[n];
	            cursor.moveToFirst();
	            for (int i = 0; i < n; i++) {
	                
	            	String type = cursor.getString(0);
	            	ContentInfo info;
	            	// Artist and album rows become header-like entries: the artist or album name
	            	// is passed as the title, with a fixed type value of 1 or 2. Only song rows
	            	// carry full track details, thumbnail and server udn.
	            	if (type.equalsIgnoreCase(SECTION_ARTIST)) {
	            		info = new ContentInfo(cursor.getString(11), cursor.getString(4), "", "",
	            				0, 0, "", true ,1, "", true);
	            	} else if (type.equalsIgnoreCase(SECTION_ALBUM)) {
	            		info = new ContentInfo(cursor.getString(11), cursor.getString(3), "", "",
	            				0, 0, "", true,2, "", true);
	            	} else {
	            		// Indexes are shifted by one because column 0 is TYPE. Index 11 is
	            		// object_id, 2 to 8 are title through extension, 9 is thumbnail and 10 is
	            		// server_udn.
	            		info = new ContentInfo(cursor.getString(11), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getInt(5),
	            				cursor.getInt(6), cursor.getString(7),
	            				false, cursor.getInt(cursor.getColumnIndex("type")), cursor.getString(8), true);
		                info.setThumbnail(cursor.getBlob(9));
		                info.setServerUdn(cursor.getString(10));
	            	}
	    			
	            	searchResult[i] = info;
	                					
	                cursor.moveToNext();
	            }
	        }
	        
		    // セクション名ごとの件数を設定
	        String[] sectionNames = null;
	        int[] sectionCounts = null;
	        int sectionTotal = 0;
	    	int nullCount = 0;
	        if (sCursor != null) {
	            sectionTotal = sCursor.getCount();
	            sectionNames = new String[sectionTotal];
	            sectionCounts = new int[sectionTotal];
	            sCursor.moveToFirst();
	            for (int i = 0; i < sectionTotal; i++) {
                	int count = sCursor.getInt(1);
                	// Zero-count sections are left as null slots, and nullCount ends as the number
                	// of non-empty sections. For example, counts ARTIST 2, ALBUM 0, SONG 5 give
                	// two names.
                	if (count != 0) {	            		
	                	sectionNames[i] = sCursor.getString(0);
	                	sectionCounts[i] = sCursor.getInt(1);
	                	nullCount++;
                	}
                	
	                sCursor.moveToNext();
	            }
	        }
	            
	        // 件数0のセクションを除いた配列を作成
	        String[] sectionNamesTmp = new String[nullCount];
	        int[] sectionCountsTmp = new int[nullCount];
	        int idx = 0;
	        // Packs the non-null slots into arrays of that size, keeping the order. The example
	        // above becomes names [ARTIST, SONG] and counts [2, 5], matching the row order of the
	        // main query, which holds no ALBUM rows.
	        for (int i = 0; i < sectionTotal; i++) {
	        	if(sectionNames[i] != null) {
	        		sectionNamesTmp[idx] = sectionNames[i];
	        		sectionCountsTmp[idx] = sectionCounts[i];
	        		idx++;
	        	}
	        }
	        sectionNames = sectionNamesTmp;
	        sectionCounts = sectionCountsTmp;
	        
    		return new ContentInfoList("", searchResult,sectionNames, sectionCounts);
		} finally {
	    	if (cursor != null) {
	    		cursor.close();
	    	}

	    	if (sCursor != null) {
	    		sCursor.close();
	    	}
		}
    }

	public ContentInfoList searchContentByArtist(boolean queueForNetwork, int playlistId,
	        String searchKey, String artistName) {
        
        if (searchKey == null) {
            throw new NullPointerException();
        }
        
        // Narrows to one exact artist name, then matches the key as a substring of the title, in
        // playlist order. A null artist becomes the text "null" through String.valueOf and so
        // matches no real NULL column.
        Cursor cursor = mDb.query(getContentsTableName(queueForNetwork, false),
        		new String[]{BaseColumns._ID, "title",
        		"album_name", "artist_name", "total_time",
        		"track_number", "artwork_uri", "extension", 
        		"thumbnail", "server_udn", "object_id", "type"},
        		      "playlist_id=" + playlistId + " AND artist_name=? AND title LIKE '%' || ? || '%'", 
        		      new String[] {String.valueOf(artistName), searchKey}, null, null, "register_order");

        try {
        ContentInfo[] searchResult = null;
        if (cursor != null) {
            int n = cursor.getCount();
                searchResult = new ContentInfo[n];
            cursor.moveToFirst();
                for (int i = 0; i < n; i++) {
                	
                    // This projection has no TYPE column, so object_id is at index 10, and title
                    // through extension are at 1 to 7.
                    ContentInfo info = new ContentInfo(cursor.getString(10), cursor.getString(1), cursor.getString(2),
                            cursor.getString(3), cursor.getInt(4), cursor.getInt(5), cursor.getString(6),
                            false, cursor.getInt(cursor.getColumnIndex("type")), cursor.getString(7), true);
                    info.setThumbnail(cursor.getBlob(8));
                    info.setServerUdn(cursor.getString(9));
                    searchResult[i] = info;
                cursor.moveToNext();
            }
        }
        
            return new ContentInfoList("", searchResult, null, null);
        } finally {
            if (cursor != null) {
		    cursor.close();
		}
	    }
	}

	public ContentInfoList searchContentByAlbum(boolean queueForNetwork, int playlistId,
	        String searchKey, String albumName) {
        
        if (searchKey == null) {
            throw new NullPointerException();
        }
        
        // Same as the artist search, but matching an exact album name and sorted by track_number
        // instead of register_order.
        Cursor cursor = mDb.query(getContentsTableName(queueForNetwork, false),
        		new String[]{BaseColumns._ID, "title",
        		"album_name", "artist_name", "total_time",
        		"track_number", "artwork_uri", "extension", 
        		"thumbnail", "server_udn", "object_id", "type"},
        		      "playlist_id=" + playlistId + " AND album_name=? AND title LIKE '%' || ? || '%'", 
        		      new String[] {String.valueOf(albumName), searchKey}, null, null, "track_number");

        try {
        ContentInfo[] searchResult = null;
        if (cursor != null) {
            int n = cursor.getCount();
                searchResult = new ContentInfo[n];
            cursor.moveToFirst();
                for (int i = 0; i < n; i++) {
                	
                    ContentInfo info = new ContentInfo(cursor.getString(10), cursor.getString(1), cursor.getString(2),
                            cursor.getString(3), cursor.getInt(4), cursor.getInt(5), cursor.getString(6),
                            false, cursor.getInt(cursor.getColumnIndex("type")), cursor.getString(7), true);
                    info.setThumbnail(cursor.getBlob(8));
                    info.setServerUdn(cursor.getString(9));
                    searchResult[i] = info;
                cursor.moveToNext();
            }
        }
        
            return new ContentInfoList("", searchResult, null, null);
        } finally {
            if (cursor != null) {
		    cursor.close();
		}
	    }
	}
	
    /**
     * 保持している順番を、指定された順番に変更する。<br>
     *
     * @param startOrder 一番始めの順番。<br>
     * @param ordered コンテンツの含むリスト。<br>
     */
    public void replaceContentOrder(boolean queueForNetwork, int[] ordered, int startOrder) {
    	replaceContentOrder(queueForNetwork, false, ordered, startOrder);
    }
    
    /**
     * 保持している順番を、指定された順番に変更する。<br>
     * 
     * @param startOrder 一番始めの順番。<br>
     * @param ordered コンテンツの含むリスト。<br>
     */
	protected void replaceContentOrder(boolean queueForNetwork,
	        boolean queue, int[] ordered, int startOrder) {
		LogUtil.d("replaceContentOrder local:" + queueForNetwork + ", queue:" + queue + ","
				+ "startIndex:" + startOrder + ", contentIds:" + ordered);

        ContentValues value = new ContentValues();
	    // 指定された順番を設定
        mDb.beginTransaction();
        try {
            for(int i = 0; i < ordered.length; i++) {
                value.clear();
                // startOrder is incremented before each write, so the first id gets startOrder +
                // 1. For example, startOrder 0 and ids [7, 3, 9] give orders 1, 2, 3. Rows are
                // matched by _id alone, not by list.
                startOrder++;
                value.put("register_order", startOrder);
                mDb.update(getContentsTableName(queueForNetwork, queue), value,  BaseColumns._ID + "=" + ordered[i], null);
            }
            mDb.setTransactionSuccessful();
        } finally {
            mDb.endTransaction();
        }
	}
	
	/**
     * This method can add/replace/clear thumbnail of a content in each play list.
     * 指定されたプレイリストのコンテンツサムネイルを追加/更新/削除する。<br>
     * 中身がnullだったらNULLを登録します。<br>
     * 
     * @param playlistId is the identity of playlist.
     * @param objectId object id of the content.
     * @param thumbnail thumbnail or null to clear.
     */
    public void updateContentThumbnail(boolean queueForNetwork, int playlistId, String objectId, byte[] thumbnail) {
        ContentValues value = new ContentValues();
        value.put("thumbnail", thumbnail);
        updateContentThumbnailInternal(queueForNetwork, value,
                "playlist_id=" + playlistId + " AND object_id=?",
                new String[]{objectId});
    }

    /**
     * This method can remove all thumbnails in specified playlist.
     * @param playlistId is the identity of playlist
     */
    public void clearContentThumbnails(boolean queueForNetwork, int playlistId) {
        ContentValues value = new ContentValues();
        // putNull clears the column explicitly. The selection limits it to one playlist here, and
        // a null selection below updates every row of the contents table.
        value.putNull("thumbnail");
        updateContentThumbnailInternal(queueForNetwork, value, "playlist_id=" + playlistId, null);
    }
    
    /**
     * This method can remove all thumbnails in this device.
     */
    public void clearAllContentThumbnails(boolean queueForNetwork) {
        ContentValues value = new ContentValues();
        value.putNull("thumbnail");
        updateContentThumbnailInternal(queueForNetwork, value, null, null);
    }

    
    private void updateContentThumbnailInternal(boolean queueForNetwork, ContentValues value,
            String selection, String[] selectionArgs) {
    	updateContentThumbnailInternal(queueForNetwork, false, value, selection, selectionArgs);
    }
    
    private void updateContentThumbnailInternal(boolean queueForNetwork, boolean queue,
            ContentValues value, String selection, String[] selectionArgs) {
        mDb.beginTransaction();
        try {
            // The caller's selection, or null for every row, is passed straight to update inside
            // its own transaction.
            mDb.update(getContentsTableName(queueForNetwork, queue), value, selection, selectionArgs);
            mDb.setTransactionSuccessful();
        } finally {
            mDb.endTransaction();
        }
    }
    
    /**
     * Deletes setups of the demo mode.
     * @param context Context
     * <pre>
     * <br>Deletes following for each demo device.
     *        <br>- The settings of shortcuts on the remote screen.
     *        <br>- The settings of zone display on the remote screen.
     *        <br>- The other settings.
     * </pre>
     */
    public void deleteDemoModeSettings(Context context) {
    	// Setup rows are removed by model name alone, so rows for any renderer id with a demo
    	// model name are deleted from all three setup tables.
    	RendererInfo[] demoRenderers = DemoRenderer.getDemoRendererList(context);
   	    for(int i=0; i<demoRenderers.length; i++){
   	        String[] modelArgs = new String[]{String.valueOf(demoRenderers[i].getModelName())};
   	        mDb.delete("button_setup", "renderer_model_name=?", modelArgs);
   	        mDb.delete("zone_setup", "renderer_model_name=?", modelArgs);
   	        mDb.delete("others_setup", "renderer_model_name=?", modelArgs);
   	    }
    }
    
    public void setOnDemo(boolean onDemo) {
    	mOnDemo = onDemo;
    }
    
    public boolean isOnDemo() {
    	return mOnDemo;
    }
    
    /**
     * Counts rows by fetching all ids, with no demo filter. addPlaylist compares this count
     * against 100.
     */
    private int getPlaylistCount(String tableName) {
    	int count = 0;
        Cursor cursor = mDb.query(tableName, new String[]{"_id"},
    			null, null, null, null, null);
    	if (cursor != null) {
    		try {
				count = cursor.getCount();
    		} finally {
				cursor.close();
			}
    	}
    	return count;
    }
    private int getContentlistCount(String tableName, int playlistId) {
	    int count = 0;
        Cursor cursor = mDb.query(tableName, new String[]{"_id"},
    			"playlist_id=" + playlistId, null, null, null, null);
    	if (cursor != null) {
    		try {
    			count = cursor.getCount();
    		} finally {
				cursor.close();
			}
    	}
    	return count;
    }
    
    /**
     * Returns 0 when the udn is not in renderers. Callers treat 0 as "no row", which works because
     * SQLite row ids begin at 1.
     */
    private int getRendererId(String udn) {
    	int rid = 0;
        Cursor cursor = mDb.query("renderers", new String[]{BaseColumns._ID}, "udn=?", 
        		                   new String[]{String.valueOf(udn)}, null, null, null);
    	if (cursor != null) {
    		try {
    	        if (cursor.moveToFirst()) {
    	        	rid = cursor.getInt(0);
    	        }
    		} finally {
				cursor.close();
			}
    	}
        return rid;
    }

    private int getMenualRendererId(String udn) {
    	int rid = 0;
        Cursor cursor = mDb.query("menual_renderers", new String[]{BaseColumns._ID}, "udn=?", 
        		                   new String[]{String.valueOf(udn)}, null, null, null);
    	if (cursor != null) {
    		try {
    	        if (cursor.moveToFirst()) {
    	        	rid = cursor.getInt(0);
    	        }
    		} finally {
				cursor.close();
			}
    	}
        return rid;
    }
    
    /**
     * The setup-id helpers share one rule: 0 means no matching row, which makes the writers insert
     * and the readers use defaults. Button rows are also keyed by zone, so each zone has its own
     * row.
     */
    private int getButtonSetupId(int rid, String name, int zone) {
        int bid = 0;
        Cursor cursor = mDb.query("button_setup", new String[]{BaseColumns._ID}, "renderer_id="+rid+" AND zone="+zone+" AND renderer_model_name=?",
                 new String[]{String.valueOf(name)}, null, null, null);
    	if (cursor != null) {
    		try {
    	        if (cursor.moveToFirst()) {
    	        	bid = cursor.getInt(0);
    	        }
    		} finally {
				cursor.close();
			}
    	}
        return bid;
    }
    
    private int getZoneSetupId(int rid, String name) {
        int zid = 0;
        Cursor cursor = mDb.query("zone_setup", new String[]{BaseColumns._ID}, "renderer_id="+rid+" AND renderer_model_name=?",
                 new String[]{String.valueOf(name)}, null, null, null);
    	if (cursor != null) {
    		try {
    	        if (cursor.moveToFirst()) {
    	        	zid = cursor.getInt(0);
    	        }
    		} finally {
				cursor.close();
			}
    	}
        return zid;
    }
    
    private int getOthersSetupId(int rid, String name) {
        int oid = 0;
        Cursor cursor = mDb.query("others_setup", new String[]{BaseColumns._ID}, "renderer_id="+rid+" AND renderer_model_name=?",
                new String[]{String.valueOf(name)}, null, null, null);
    	if (cursor != null) {
    		try {
    	        if (cursor.moveToFirst()) {
    	        	oid = cursor.getInt(0);
    	        }
    		} finally {
				cursor.close();
			}
    	}
        return oid;
    }

    public int getApplicationSettings(int settingType) {
        int ret = -1;

        switch (settingType) {
        case APP_BEEP_SOUND:
            // Absent keys give these defaults: beep off, slideshow interval 5, and both guides on.
            // The boolean preferences are mapped back to the int constants.
            ret = mAppSettings.getBoolean("app.effects.enableBeepSound", false) ? BEEP_SOUND_ON : BEEP_SOUND_OFF;
            break;
        case APP_SLIDESHOW_INTERVAL :
            ret = mAppSettings.getInt("app.playback.slideshowInterval", 5);
            break;
        case APP_SPOTIFY_CONNECT_INSTALL_GUIDE:
            ret = mAppSettings.getBoolean("app.guide.enableSpotifyConnectInstallGuide", true) ? SPOTIFY_CONNECT_INSTALL_GUIDE_DIALOG_ON : SPOTIFY_CONNECT_INSTALL_GUIDE_DIALOG_OFF;
            break;
        case APP_SPOTIFY_CONNECT_LAUNCH_GUIDE:
            ret = mAppSettings.getBoolean("app.guide.enableSpotifyConnectLaunchGuide", true) ? SPOTIFY_CONNECT_LAUNCH_GUIDE_DIALOG_ON : SPOTIFY_CONNECT_LAUNCH_GUIDE_DIALOG_OFF;
            break;
        default:
            throw new IllegalArgumentException();
        }

        return ret;
    }

    public void setApplicationSettings(int settingType, int data) {
        switch (settingType) {
        case APP_BEEP_SOUND:
            if (data == BEEP_SOUND_OFF || data == BEEP_SOUND_ON) {
                // commit() writes synchronously, so the value is on disk when the call returns.
                // Beep accepts only 0 or 1; the guide settings store true only for their _ON
                // value, and the interval is stored unchecked.
                mAppSettings.edit().putBoolean("app.effects.enableBeepSound", data == BEEP_SOUND_ON ? true : false).commit();
            } else {
                throw new IllegalArgumentException();
            }
            break;
        case APP_SLIDESHOW_INTERVAL:
            mAppSettings.edit().putInt("app.playback.slideshowInterval", data).commit();
            break;
        case APP_SPOTIFY_CONNECT_INSTALL_GUIDE:
            mAppSettings.edit().putBoolean("app.guide.enableSpotifyConnectInstallGuide", data == SPOTIFY_CONNECT_INSTALL_GUIDE_DIALOG_ON ? true : false).commit();
            break;
        case APP_SPOTIFY_CONNECT_LAUNCH_GUIDE:
            mAppSettings.edit().putBoolean("app.guide.enableSpotifyConnectLaunchGuide", data == SPOTIFY_CONNECT_LAUNCH_GUIDE_DIALOG_ON ? true : false).commit();
            break;
        default:
            throw new IllegalArgumentException();
        }
    }
    
    /**
     * Checks whether to enable the screen orientation change.
     * @return boolean if true enable the change, false if not.
     */
    public boolean isEnableChangeScreenOrientation() {
        boolean ret = isBoolResourceTrue(R.bool.enable_change_screenorientation);
        // Rotation is allowed only if the resource flag is true and the device API level reaches
        // the configured minimum. For example, a minimum of 11 on API 10 forces false.
        if (Build.VERSION.SDK_INT < getEnableScreenChangeMinApiLevel()) {
            ret = false;
        }
        LogUtil.d("isEnableChangeScreenOrientation valueName:" + getValueName());
        LogUtil.d("isEnableChangeScreenOrientation :" + ret);
        return ret;
    }
    
    /**
     * Checks whether to enable the screen orientation change.
     * @return boolean if true enable the change, false if not.
     */
    public static boolean isEnableChangeScreenOrientation(Context context) {
        boolean ret = false;
        SettingControl surface =SettingControl.getInstance(context);
        if (surface != null) {
            ret = surface.isEnableChangeScreenOrientation();
        }
        return ret;
    }
    
    //画面回転を許可するAndroid OSバージョン
	private int getEnableScreenChangeMinApiLevel() {
		// The value 11 is used only when no context is held; otherwise the integer resource
		// decides.
		int ret = getIntResourceValue(R.integer.enable_change_screenorientation_min_sdk, 11);
		LogUtil.d("getEnableScreenChangeMinApiLevel valueName:" + getValueName());
		LogUtil.d("getEnableScreenChangeMinApiLevel :" + ret );
		return ret;
	}
    
    /**
     * Gets the screen orientation to fix. 
     * @return int <br>{@link ActivityInfo#SCREEN_ORIENTATION_LANDSCAPE} Fixed the screen orientation to landscape,
     *         <br>{@link ActivityInfo#SCREEN_ORIENTATION_PORTRAIT} Fixed the screen orientation to portrait.
     */
    public int getFixedScreenOrientation() {
        return isBoolResourceTrue(R.bool.fixed_screenorientation_landscape) ?
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }
    
    /**
     * Gets the screen orientation to fix. 
     * @param context Context
     * @return int <br>{@link ActivityInfo#SCREEN_ORIENTATION_LANDSCAPE} Fixed the screen orientation to landscape,
     *         <br>{@link ActivityInfo#SCREEN_ORIENTATION_PORTRAIT} Fixed the screen orientation to portrait.
     */
    public static int getFixedScreenOrientation(Context context) {
        int ret = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        SettingControl surface =SettingControl.getInstance(context);
        if (surface != null) {
            ret = surface.getFixedScreenOrientation();
        }
        return ret;
    }
    
    /**
     * The number of pain setting on settings views.
     * @return int Number of pain setting on settings views.
     */
    public int getSettingScreenPain() {
        int ret = getIntResourceValue(R.integer.setting_screen_pain, 1);
        LogUtil.d("getSettingScreenPain :" + ret);
        return ret;
    }
    
    /**
     * 設定画面のペイン数を返す
     * @param context Context
     * @return int Number of pain setting on settings views.
     */
    public static int getSettingScreenPain(Context context) {
        int ret = 1;
        SettingControl surface =SettingControl.getInstance(context);
        if (surface != null) {
            ret = surface.getSettingScreenPain();
        }
        return ret;
    }
    
    /**
     * 設定画面のペイン数は、固定２ペインであるか
     * @return boolean If true the pain setting is fixed, false if not.
     */
    public boolean isSettingScreen2Pain() {
        boolean ret = false;
        if (mContext != null) {
            int pain = getSettingScreenPain();
            // Only a configured pane count of exactly 2 gives true; 1 or 3 give false.
            ret = (pain == 2);
        }
        LogUtil.d("isSettingScreen2Pain valueName:" + getValueName());
        LogUtil.d("isSettingScreen2Pain :" + ret);
        return ret;
    }
    
    /**
     * 設定画面のペイン数は、固定２ペインであるか
     * @param context Context
     * @return boolean If true the pain setting is fixed, false if not.
     */
    public static boolean isSettingScreen2Pain(Context context) {
        boolean ret = false;
        SettingControl surface =SettingControl.getInstance(context);
        if (surface != null) {
            ret = surface.isSettingScreen2Pain();
        }
        return ret;
    }
    
    /**
     * ポップアップによる画面表示が許可されているか
     * @return boolean If true enable to display popups, false if not.
     */
    public boolean isEnablePopupWindow() {
        boolean ret = isBoolResourceTrue(R.bool.enable_popupwindow);
        LogUtil.d("isEnablePopupWindow valueName:" + getValueName());
        LogUtil.d("isEnablePopupWindow :" + ret);
        return ret;
    }
    
    /**
     * ポップアップによる画面表示が許可されているか
     * @param context Context
     * @return boolean If true enable to display popups, false if not.
     */
    public static boolean isEnablePopupWindow(Context context) {
        boolean ret = false;
        SettingControl surface =SettingControl.getInstance(context);
        if (surface != null) {
            ret = surface.isEnablePopupWindow();
        }
        return ret;
    }

    /**
     * パワーアンプボリューム表示時に、ヘルプボタンを表示するかしないか
     */
    public boolean isShowAmpVolumeHelpButton() {
        boolean ret = isBoolResourceTrue(R.bool.show_ampvolume_helpbutton);
        LogUtil.d("isShowAmpVolumeHelpButton valueName:" + getValueName());
        LogUtil.d("isShowAmpVolumeHelpButton :" + ret);
        return ret;
    }
        
    /**
     * パワーアンプボリューム表示時に、ヘルプボタンを表示するかしないか
     */
    public static boolean isShowAmpVolumeHelpButton(Context context) {
        boolean ret = false;
        SettingControl surface =SettingControl.getInstance(context);
        if (surface != null) {
            ret = surface.isShowAmpVolumeHelpButton();
        }
        return ret;
    }

    /**
     * シングルホームのショートカット列数を返す（デフォルト４）
     */
    public int getShortcutGridColums() {
        int ret = getIntResourceValue(R.integer.singlehome_shortcut_columns, 4);
        LogUtil.d("getShortcutGridColums valueName:" + getValueName());
        LogUtil.d("getShortcutGridColums :" + ret);
        return ret;
    }

    /**
     * シングルホームのショートカット列数を返す（デフォルト４）
     */
    public static int getShortcutGridColums(Context context) {
        // This wrapper's fallback of 0 differs from the instance method's default of 4. It would
        // apply only if no instance were available.
        int ret = 0;
        SettingControl surface =SettingControl.getInstance(context);
        if (surface != null) {
            ret = surface.getShortcutGridColums();
        }
        return ret;
    }

    /**
     * 縦画面のタブレットであっても Clear,Save で必ずOptionsメニューを閉じるか否か
     */ 
    public boolean isEnableAlwaysOptionClose() {
        boolean ret = isBoolResourceTrue(R.bool.option_close_always_enable);
        LogUtil.d("isEnableAlwaysOptionClose valueName:" + getValueName());
        LogUtil.d("isEnableAlwaysOptionClose :" + ret);
        return ret;        
    }
    
    /**
     * 縦画面のタブレットであっても Clear,Save で必ずOptionsメニューを閉じるか否か
     */ 
    public static boolean isEnableAlwaysOptionClose(Context context) {
        boolean ret = false;
        SettingControl surface =SettingControl.getInstance(context);
        if (surface != null) {
            ret = surface.isEnableAlwaysOptionClose();
        }
        return ret;        
    }
    
	/**
	 * タブレットかどうかを判別する（最小画面幅600dp以上）
	 */
	public static boolean isTablet(Context context) {
		
		int smallestWidthDp = context.getResources().getConfiguration().smallestScreenWidthDp;
		
		// Uses the smallest screen width so rotation does not change the answer. For example, 600
		// dp is a tablet and 599 dp is not.
		if (smallestWidthDp >= 600) {
			return true;
		}
		return false;
	}

    /**
     * リソースに設定されたNetUSB画面番号を返す（デフォルト１）
     */
    public static int getNetUsbScreenNumber(Context context) {
        int ret = 1;
        SettingControl surface =SettingControl.getInstance(context);
        if (surface != null) {
            ret = surface.getNetUsbScreenNumber();
        }
        return ret;
    }

    /**
     * リソースに設定されたNetUSB画面番号を返す（デフォルト１）
     */
    public int getNetUsbScreenNumber() {
        return getIntResourceValue(R.integer.netusb_screen_number, 1);
    }
    
    private boolean isBoolResourceTrue(int id) {
        boolean ret = false;
        // The resource is read only when a context is held. Otherwise the result is false; a
        // missing resource id makes getBoolean throw.
        if (mContext != null) {
        	ret = mContext.getResources().getBoolean(id);
        }
        return ret;
    }
    
    private int getIntResourceValue(int id,int defaultReturn) {
        int ret = defaultReturn;
        if (mContext != null) {
        	ret = mContext.getResources().getInteger(id);
        }
        return ret;
    }
    
    /**
     * Used only in debug logs, to show which resource variant supplied the screen settings.
     */
    private String getValueName() {
        String ret = "";
        if (mContext != null) {
        	ret = mContext.getString(R.string.screensettingvalue_name);
        }
        return ret;
    }
    
    /**
     * Checks whether to display quick select key area on the remote controller screen.
     * @param context Context 
     * @return boolean If true display the key area, false if not.
     */
    public static boolean showQuickSelect(Context context) {
    	boolean ret = false;
    	SettingControl control = SettingControl.getInstance(context);
    	if (control != null) {
    		ret = control.showQuickSelect();
    	}
    	return ret;
    }
    
    /**
     * Checks whether to display quick select key area on the remote controller screen.
     * @return boolean If true display the key area, false if not.
     */
    public boolean showQuickSelect() {
        return isBoolResourceTrue(R.bool.show_quick_select);
    }
    
    public void setFirstToKnowState(int state){
    	// The first-to-know state lives in AppPreferences and does not depend on demo mode, unlike
    	// the queue preferences.
    	AppPreferences.setFirstToKnowState(mContext, state);
    }
    
    public int getFirstToState(){
        return AppPreferences.getFirstToKnowState(mContext);
    }

    private int getMaxContents(boolean queue) {
        // Queues and playlists both allow 10000 entries today; this method is the single place
        // where the two limits are chosen.
        return queue ? MAX_COUNT_QUEUE_CONTENT : MAX_COUNT_CONTENTLIST;
    }
        
}
