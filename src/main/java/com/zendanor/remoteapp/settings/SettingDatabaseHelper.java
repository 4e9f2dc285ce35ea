/*
 * Defines and maintains the SQLite schema for the settings database: the renderer tables,
 * per-renderer button, zone and other setup, playlists with their contents, local and queue copies
 * of those, model pattern info and demo renderers. The nested classes only hold table and column
 * name strings, which the builder methods join into CREATE TABLE and ALTER TABLE statements.
 * SQLiteOpenHelper calls onCreate for a new file, which builds the version-10 schema in one pass.
 * For an older file it calls onUpgrade, which replays every step above the stored version. A
 * single shared helper is handed out by getInstance.
 */
package com.zendanor.remoteapp.settings;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zendanor.remoteapp.LogUtil;

/**
 * Package-private, so only classes in the settings package can reach this database; as an
 * SQLiteOpenHelper it chooses between onCreate and onUpgrade by comparing the version stored in
 * the file with DATABASE_VERSION.
 */
class SettingDatabaseHelper extends SQLiteOpenHelper {

	/**
	 * Table names used by every CREATE and ALTER statement below. Several share a name with a
	 * nested column class, so Tables.Renderers is the table name while Renderers.Udn is a column
	 * in that table.
	 */
	public static final class Tables {
		private Tables() {
		}

		static final String Renderers = "renderers";
		static final String MenualRenderers = "menual_renderers";
		static final String ButtonSetup = "button_setup";
		static final String ZoneSetup = "zone_setup";
		static final String OthersSetup = "others_setup";
		static final String Playlists = "playlists";
		static final String Contents = "contents";
		static final String LocalPlaylists = "local_playlists";
		static final String LocalContents = "local_contents";
		static final String ModelInfos = "model_infos";
		static final String PatternInfos = "pattern_infos";
		static final String DemoRenderers = "demo_renderers";
		static final String QueueContents = "queue_contents";
		static final String LocalQueueContents = "local_queue_contents";
	}

	/**
	 * Columns common to renderers, menual_renderers and demo_renderers; because the strings are
	 * shared, an ALTER built from a RealRendererColumns constant names the same column in any of
	 * the three tables.
	 */
	public interface RendererColumns {
		static final String Id = "_id";
		static final String Udn = "udn";
		static final String FriendlyName = "friendly_name";
		static final String ModelName = "model_name";
		static final String MaxVolume = "max_volume";
		static final String Location = "location";
		static final String DeviceInfoXml = "device_info_xml";
		static final String DescriptionModelName = "description_model_name";
		static final String Manufacturer = "manufacturer";
		static final String VolumeLimitControl = "volume_limit_control";
		static final String CdPlayControl = "cd_player_control";
		static final String AmpVolumeDisp = "amp_volume_disp";
		static final String AmpControlDisp = "amp_control_disp";
	}

	/**
	 * Adds the network and capability columns held by renderers and menual_renderers but not by
	 * demo_renderers; the columns from IsLegoAvr down are only created and upgraded in renderers.
	 */
	public interface RealRendererColumns extends RendererColumns {
		static final String InducingId = "inducing_id";
		static final String ControlJudge = "control_judge";
		static final String IpAddress = "ip_address";
		static final String MacAddress = "mac_address";
		static final String ProtocolSupport = "protocol_support";
		static final String IsAvailableSeek = "is_available_seek";
		static final String IsAvailablePause = "is_available_pause";
		static final String IsAvailableVolume = "is_available_volume";
		static final String IsLegoAvr = "Is_lego_Avr";
		static final String UpgradeVersion = "upgrade_version";
		static final String ProductCategory = "product_category";
		static final String ProductSubCategory = "product_sub_category";
		static final String IsBonjour = "is_bonjour";
		static final String DiscoveryScheme = "discovery_scheme";
	}

	/**
	 * Column set for the renderers table: every real-renderer column plus used_order, which
	 * menual_renderers lacks.
	 */
	public static final class Renderers implements RealRendererColumns {
		private Renderers() {
		}

		static final String UsedOrder = "used_order";
	}

	/**
	 * Declares nothing of its own; menual_renderers carries the shared real-renderer columns up to
	 * manufacturer.
	 */
	public static final class MenualRenderers implements RealRendererColumns {
		private MenualRenderers() {
		}
	}

	/**
	 * Columns of button_setup, tied to a renderer through renderer_id with no foreign key or
	 * uniqueness constraint; buttonN and categoryN form eight paired slots, text and integer
	 * respectively.
	 */
	public static final class ButtonSetup {
		private ButtonSetup() {
		}

		static final String Id = "_id";
		static final String RendererId = "renderer_id";
		static final String RendererModelName = "renderer_model_name";
		static final String Zone = "zone";
		static final String ButtonCount = "button_count";
		static final String Button1 = "button1";
		static final String Button2 = "button2";
		static final String Button3 = "button3";
		static final String Button4 = "button4";
		static final String Button5 = "button5";
		static final String Button6 = "button6";
		static final String Button7 = "button7";
		static final String Button8 = "button8";
		static final String Category1 = "category1";
		static final String Category2 = "category2";
		static final String Category3 = "category3";
		static final String Category4 = "category4";
		static final String Category5 = "category5";
		static final String Category6 = "category6";
		static final String Category7 = "category7";
		static final String Category8 = "category8";
	}

	/**
	 * Columns of zone_setup, one display setting per zone; the main zone setting has a default
	 * while the zone2 to zone4 settings are nullable.
	 */
	public static final class ZoneSetup {
		private ZoneSetup() {
		}

		static final String Id = "_id";
		static final String RendererId = "renderer_id";
		static final String RendererModelName = "renderer_model_name";
		static final String HomeScreen = "home_screen";
		static final String MainZoneDisp = "mainzone_disp";
		static final String Zone2Disp = "zone2_disp";
		@SuppressWarnings("unused")
		static final String ButtonsDisp = "buttons_disp";
		static final String Zone3Disp = "zone3_disp";
		static final String Zone4Disp = "zone4_disp";
	}

	/**
	 * Columns of others_setup; the last four names equal the renderer-table names, which is why
	 * onUpgrade can add them here using RealRendererColumns constants.
	 */
	public static final class OthersSetup {
		private OthersSetup() {
		}

		static final String Id = "_id";
		static final String RendererId = "renderer_id";
		static final String RendererModelName = "renderer_model_name";
		static final String MaxVolume = "max_volume";
		static final String BdCode = "bd_code";
		static final String VolumeLimitControl = "volume_limit_control";
		static final String CdPlayControl = "cd_player_control";
		static final String AmpVolumeDisp = "amp_volume_disp";
		static final String AmpControlDisp = "amp_control_disp";
	}

	/**
	 * Column names for playlists, reused unchanged by createTablesForLocalMusic for
	 * local_playlists, so both tables have the same layout.
	 */
	public static final class Playlists {
		private Playlists() {
		}

		static final String Id = "_id";
		static final String Title = "title";
		static final String isDemo = "is_demo";
	}

	/**
	 * Column names for contents, also used for local_contents, queue_contents and
	 * local_queue_contents, so all four tables share one layout; a rename here changes every one
	 * of those CREATE statements.
	 */
	public static final class Contents {
		private Contents() {
		}

		static final String Id = "_id";
		static final String PlaylistId = "playlist_id";
		static final String ObjectId = "object_id";
		static final String Title = "title";
		static final String AlbumName = "album_name";
		static final String ArtistName = "artist_name";
		static final String TotalTime = "total_time";
		static final String TrackNumber = "track_number";
		static final String ArtworkUri = "artwork_uri";
		static final String Extension = "extension";
		static final String Thumbnail = "thumbnail";
		static final String ServerUdn = "server_udn";
		static final String RegisterOrder = "register_order";
		static final String Type = "type";
	}

	/**
	 * Columns of model_infos, pairing a required model name with a required integer pattern.
	 */
	public static final class ModelInfos {
		private ModelInfos() {
		}

		static final String Id = "_id";
		static final String ModelName = "model_name";
		static final String Pattern = "pattern";
	}

	/**
	 * Implements only RendererColumns, so demo_renderers has the shared renderer columns plus
	 * pattern and none of the network or capability columns.
	 */
	public static final class DemoRenderers implements RendererColumns {
		private DemoRenderers() {
		}

		static final String Pattern = "pattern";
	}

	/**
	 * SQLiteOpenHelper opens or creates this file in the app's databases directory.
	 */
	private static final String DATABASE_NAME = "settings.db";
	/**
	 * Stored in the file after onCreate or onUpgrade; onUpgrade's last step handles an old version
	 * of 9, so raising this number also needs a new step there and the same change in onCreate.
	 */
	private static final int DATABASE_VERSION = 10;

	/**
	 * Starts null and is set on the first getInstance call, then reused for the life of the
	 * process.
	 */
	private static SettingDatabaseHelper mSettingDatabaseHelper;

	/**
	 * A null cursor factory selects the default cursor; constructing the helper does not yet open
	 * or create the file.
	 */
	public SettingDatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * After the first call this returns the same helper whatever context is passed; only the first
	 * caller's context is used to build it.
	 */
	static SettingDatabaseHelper getInstance(Context context) {
		if (mSettingDatabaseHelper == null) {
			mSettingDatabaseHelper = new SettingDatabaseHelper(context);
		}
		return mSettingDatabaseHelper;
	}

	/**
	 * Runs only when no database file exists and writes the whole current schema at once, so a
	 * fresh install never goes through onUpgrade. Each table is assembled by appending name
	 * constants and type clauses to a StringBuilder; a missing space or comma in a clause makes
	 * execSQL throw and the open fails.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		LogUtil.d("Bootstrapping database");

		StringBuilder builder;

		// Inserts into renderers must supply every NOT NULL column that has no default: udn,
		// friendly_name, inducing_id, control_judge, ip_address, mac_address, the three
		// is_available flags, product_category and product_sub_category.
		builder = new StringBuilder();
		builder.append("CREATE TABLE ");
		builder.append(Tables.Renderers);
		builder.append(" (");
		builder.append(Renderers.Id);
		builder.append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
		builder.append(Renderers.Udn);
		builder.append(" TEXT NOT NULL, ");
		builder.append(Renderers.FriendlyName);
		builder.append(" TEXT NOT NULL, ");
		builder.append(Renderers.ModelName);
		builder.append(" TEXT, ");
		builder.append(Renderers.InducingId);
		builder.append(" INTEGER NOT NULL, ");
		builder.append(Renderers.ControlJudge);
		builder.append(" INTEGER NOT NULL, ");
		builder.append(Renderers.IpAddress);
		builder.append(" TEXT NOT NULL, ");
		builder.append(Renderers.MacAddress);
		builder.append(" TEXT NOT NULL, ");
		builder.append(Renderers.ProtocolSupport);
		builder.append(" TEXT, ");
		builder.append(Renderers.IsAvailableSeek);
		builder.append(" INTEGER NOT NULL, ");
		builder.append(Renderers.IsAvailablePause);
		builder.append(" INTEGER NOT NULL, ");
		builder.append(Renderers.IsAvailableVolume);
		builder.append(" INTEGER NOT NULL, ");
		// used_order is 0 for a new row unless the insert sets it.
		builder.append(Renderers.UsedOrder);
		builder.append(" INTEGER NOT NULL DEFAULT 0,");
		builder.append(Renderers.MaxVolume);
		builder.append(" TEXT,");
		builder.append(Renderers.VolumeLimitControl);
		builder.append(" INTEGER NOT NULL DEFAULT 1,");
		builder.append(Renderers.CdPlayControl);
		builder.append(" INTEGER NOT NULL DEFAULT 1,");
		builder.append(Renderers.AmpVolumeDisp);
		builder.append(" INTEGER NOT NULL DEFAULT 1,");
		builder.append(Renderers.AmpControlDisp);
		builder.append(" INTEGER NOT NULL DEFAULT 1,");
		builder.append(Renderers.Location);
		builder.append(" TEXT,");
		builder.append(Renderers.DeviceInfoXml);
		builder.append(" TEXT,");
		builder.append(Renderers.DescriptionModelName);
		builder.append(" TEXT,");
		builder.append(Renderers.Manufacturer);
		builder.append(" TEXT,");
		builder.append(Renderers.IsLegoAvr);
		builder.append(" INTEGER NOT NULL DEFAULT 1,");
		builder.append(Renderers.UpgradeVersion);
		builder.append(" TEXT,");
		// No default here, while onUpgrade adds both category columns with DEFAULT 0, because
		// SQLite only accepts ADD COLUMN with NOT NULL when a non-null default can fill existing
		// rows.
		builder.append(Renderers.ProductCategory);
		builder.append(" INTEGER NOT NULL,");
		builder.append(Renderers.ProductSubCategory);
		builder.append(" INTEGER NOT NULL,");
		builder.append(Renderers.IsBonjour);
		builder.append(" INTEGER NOT NULL DEFAULT 0,");
		// discovery_scheme defaults to -1 both here and when onUpgrade adds it, so new and
		// upgraded rows start with the same value.
		builder.append(Renderers.DiscoveryScheme);
		builder.append(" INTEGER NOT NULL DEFAULT -1");
		builder.append(");");
		db.execSQL(builder.toString());

		// menual_renderers mirrors renderers up to manufacturer, except that ip_address accepts
		// null and there is no used_order and no column from Is_lego_Avr on.
		builder = new StringBuilder();
		builder.append("CREATE TABLE ");
		builder.append(Tables.MenualRenderers);
		builder.append(" (");
		builder.append(MenualRenderers.Id);
		builder.append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
		builder.append(MenualRenderers.Udn);
		builder.append(" TEXT NOT NULL, ");
		builder.append(MenualRenderers.FriendlyName);
		builder.append(" TEXT NOT NULL, ");
		builder.append(MenualRenderers.ModelName);
		builder.append(" TEXT, ");
		builder.append(MenualRenderers.InducingId);
		builder.append(" INTEGER NOT NULL, ");
		builder.append(MenualRenderers.ControlJudge);
		builder.append(" INTEGER NOT NULL, ");
		builder.append(MenualRenderers.IpAddress);
		builder.append(" TEXT, ");
		builder.append(MenualRenderers.MacAddress);
		builder.append(" TEXT NOT NULL, ");
		builder.append(MenualRenderers.ProtocolSupport);
		builder.append(" TEXT, ");
		builder.append(MenualRenderers.IsAvailableSeek);
		builder.append(" INTEGER NOT NULL, ");
		builder.append(MenualRenderers.IsAvailablePause);
		builder.append(" INTEGER NOT NULL, ");
		builder.append(MenualRenderers.IsAvailableVolume);
		builder.append(" INTEGER NOT NULL,");
		builder.append(MenualRenderers.MaxVolume);
		builder.append(" TEXT,");
		builder.append(MenualRenderers.VolumeLimitControl);
		builder.append(" INTEGER NOT NULL DEFAULT 1,");
		builder.append(MenualRenderers.CdPlayControl);
		builder.append(" INTEGER NOT NULL DEFAULT 1,");
		builder.append(MenualRenderers.AmpVolumeDisp);
		builder.append(" INTEGER NOT NULL DEFAULT 1,");
		builder.append(MenualRenderers.AmpControlDisp);
		builder.append(" INTEGER NOT NULL DEFAULT 1,");
		builder.append(MenualRenderers.Location);
		builder.append(" TEXT,");
		builder.append(MenualRenderers.DeviceInfoXml);
		builder.append(" TEXT,");
		builder.append(MenualRenderers.DescriptionModelName);
		builder.append(" TEXT,");
		builder.append(MenualRenderers.Manufacturer);
		builder.append(" TEXT");
		builder.append(");");
		db.execSQL(builder.toString());

		// button_setup: zone defaults to 1 and button_count is required, while all eight button
		// and category slots may be null.
		builder = new StringBuilder();
		builder.append("CREATE TABLE ");
		builder.append(Tables.ButtonSetup);
		builder.append(" (");
		builder.append(ButtonSetup.Id);
		builder.append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
		builder.append(ButtonSetup.RendererId);
		builder.append(" INTEGER NOT NULL, ");
		builder.append(ButtonSetup.RendererModelName);
		builder.append(" TEXT, ");
		builder.append(ButtonSetup.Zone);
		builder.append(" INTEGER NOT NULL DEFAULT 1, ");
		builder.append(ButtonSetup.ButtonCount);
		builder.append(" INTEGER NOT NULL, ");
		builder.append(ButtonSetup.Button1);
		builder.append(" TEXT, ");
		builder.append(ButtonSetup.Button2);
		builder.append(" TEXT, ");
		builder.append(ButtonSetup.Button3);
		builder.append(" TEXT, ");
		builder.append(ButtonSetup.Button4);
		builder.append(" TEXT, ");
		builder.append(ButtonSetup.Button5);
		builder.append(" TEXT, ");
		builder.append(ButtonSetup.Button6);
		builder.append(" TEXT, ");
		builder.append(ButtonSetup.Button7);
		builder.append(" TEXT, ");
		builder.append(ButtonSetup.Button8);
		builder.append(" TEXT, ");
		builder.append(ButtonSetup.Category1);
		builder.append(" INTEGER, ");
		builder.append(ButtonSetup.Category2);
		builder.append(" INTEGER, ");
		builder.append(ButtonSetup.Category3);
		builder.append(" INTEGER, ");
		builder.append(ButtonSetup.Category4);
		builder.append(" INTEGER, ");
		builder.append(ButtonSetup.Category5);
		builder.append(" INTEGER, ");
		builder.append(ButtonSetup.Category6);
		builder.append(" INTEGER, ");
		builder.append(ButtonSetup.Category7);
		builder.append(" INTEGER, ");
		builder.append(ButtonSetup.Category8);
		builder.append(" INTEGER");
		builder.append(");");
		db.execSQL(builder.toString());

		// zone_setup: home_screen defaults to 0 and mainzone_disp to 2, while the zone2 to zone4
		// columns start as null.
		builder = new StringBuilder();
		builder.append("CREATE TABLE ");
		builder.append(Tables.ZoneSetup);
		builder.append(" (");
		builder.append(ZoneSetup.Id);
		builder.append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
		builder.append(ZoneSetup.RendererId);
		builder.append(" INTEGER NOT NULL, ");
		builder.append(ZoneSetup.RendererModelName);
		builder.append(" TEXT, ");
		builder.append(ZoneSetup.HomeScreen);
		builder.append(" INTEGER NOT NULL DEFAULT 0, ");
		builder.append(ZoneSetup.MainZoneDisp);
		builder.append(" INTEGER NOT NULL DEFAULT 2, ");
		builder.append(ZoneSetup.Zone2Disp);
		builder.append(" INTEGER, ");
		builder.append(ZoneSetup.Zone3Disp);
		builder.append(" INTEGER, ");
		builder.append(ZoneSetup.Zone4Disp);
		builder.append(" INTEGER");
		builder.append(");");
		db.execSQL(builder.toString());

		// others_setup declares max_volume as INTEGER, whereas the renderer tables declare the
		// column of the same name as TEXT.
		builder = new StringBuilder();
		builder.append("CREATE TABLE ");
		builder.append(Tables.OthersSetup);
		builder.append(" (");
		builder.append(OthersSetup.Id);
		builder.append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
		builder.append(OthersSetup.RendererId);
		builder.append(" INTEGER NOT NULL, ");
		builder.append(OthersSetup.RendererModelName);
		builder.append(" TEXT, ");
		builder.append(OthersSetup.MaxVolume);
		builder.append(" INTEGER, ");
		builder.append(OthersSetup.BdCode);
		builder.append(" INTEGER, ");
		builder.append(OthersSetup.VolumeLimitControl);
		builder.append(" INTEGER NOT NULL DEFAULT 1,");
		builder.append(OthersSetup.CdPlayControl);
		builder.append(" INTEGER NOT NULL DEFAULT 1,");
		builder.append(OthersSetup.AmpVolumeDisp);
		builder.append(" INTEGER NOT NULL DEFAULT 1,");
		builder.append(OthersSetup.AmpControlDisp);
		builder.append(" INTEGER NOT NULL DEFAULT 1");
		builder.append(");");
		db.execSQL(builder.toString());

		// playlists: title is required and is_demo defaults to 0.
		builder = new StringBuilder();
		builder.append("CREATE TABLE ");
		builder.append(Tables.Playlists);
		builder.append(" (");
		builder.append(Playlists.Id);
		builder.append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
		builder.append(Playlists.Title);
		builder.append(" TEXT NOT NULL, ");
		builder.append(Playlists.isDemo);
		builder.append(" INTEGER NOT NULL DEFAULT 0");
		builder.append(");");
		db.execSQL(builder.toString());

		// contents rows point at a playlist through playlist_id with no foreign key, so deleting a
		// playlist row leaves its content rows in place; object_id, title, server_udn and
		// register_order are required.
		builder = new StringBuilder();
		builder.append("CREATE TABLE ");
		builder.append(Tables.Contents);
		builder.append(" (");
		builder.append(Contents.Id);
		builder.append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
		builder.append(Contents.PlaylistId);
		builder.append(" INTEGER NOT NULL, ");
		builder.append(Contents.ObjectId);
		builder.append(" TEXT NOT NULL, ");
		builder.append(Contents.Title);
		builder.append(" TEXT NOT NULL, ");
		builder.append(Contents.AlbumName);
		builder.append(" TEXT, ");
		builder.append(Contents.ArtistName);
		builder.append(" TEXT, ");
		builder.append(Contents.TotalTime);
		builder.append(" INTEGER, ");
		builder.append(Contents.TrackNumber);
		builder.append(" INTEGER, ");
		builder.append(Contents.ArtworkUri);
		builder.append(" TEXT, ");
		builder.append(Contents.Extension);
		builder.append(" TEXT, ");
		builder.append(Contents.Thumbnail);
		builder.append(" BLOB, ");
		builder.append(Contents.ServerUdn);
		builder.append(" TEXT NOT NULL, ");
		builder.append(Contents.RegisterOrder);
		builder.append(" INTEGER NOT NULL, ");
		// type is the only nullable column here that has a default, so an insert that omits it
		// stores 3 while an explicit null stays null.
		builder.append(Contents.Type);
		builder.append(" INTEGER DEFAULT 3");
		builder.append(");");
		db.execSQL(builder.toString());

		// The local music and queue tables come from the same helpers onUpgrade uses, so fresh and
		// upgraded databases get identical definitions for them.
		createTablesForLocalMusic(db);
		createTablesForQueue(db);

		// model_infos: both the model name and its integer pattern are required.
		builder = new StringBuilder();
		builder.append("CREATE TABLE ");
		builder.append(Tables.ModelInfos);
		builder.append(" (");
		builder.append(ModelInfos.Id);
		builder.append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
		builder.append(ModelInfos.ModelName);
		builder.append(" TEXT NOT NULL, ");
		builder.append(ModelInfos.Pattern);
		builder.append(" INTEGER NOT NULL");
		builder.append(");");
		db.execSQL(builder.toString());

		// demo_renderers requires model_name, unlike the nullable model_name in the two
		// real-renderer tables, and also requires pattern.
		builder = new StringBuilder();
		builder.append("CREATE TABLE ");
		builder.append(Tables.DemoRenderers);
		builder.append(" (");
		builder.append(DemoRenderers.Id);
		builder.append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
		builder.append(DemoRenderers.Udn);
		builder.append(" TEXT NOT NULL, ");
		builder.append(DemoRenderers.FriendlyName);
		builder.append(" TEXT NOT NULL, ");
		builder.append(DemoRenderers.ModelName);
		builder.append(" TEXT NOT NULL, ");
		builder.append(DemoRenderers.Pattern);
		builder.append(" INTEGER NOT NULL,");
		builder.append(DemoRenderers.MaxVolume);
		builder.append(" TEXT,");
		builder.append(DemoRenderers.Location);
		builder.append(" TEXT,");
		builder.append(DemoRenderers.DeviceInfoXml);
		builder.append(" TEXT,");
		builder.append(DemoRenderers.DescriptionModelName);
		builder.append(" TEXT,");
		builder.append(DemoRenderers.Manufacturer);
		builder.append(" TEXT,");
		builder.append(DemoRenderers.VolumeLimitControl);
		builder.append(" INTEGER NOT NULL DEFAULT 1,");
		builder.append(DemoRenderers.CdPlayControl);
		builder.append(" INTEGER NOT NULL DEFAULT 1,");
		builder.append(DemoRenderers.AmpVolumeDisp);
		builder.append(" INTEGER NOT NULL DEFAULT 1,");
		builder.append(DemoRenderers.AmpControlDisp);
		builder.append(" INTEGER NOT NULL DEFAULT 1");
		builder.append(");");
		db.execSQL(builder.toString());
	}

	/**
	 * Each block tests oldVersion against its own threshold with no else, so the blocks run
	 * cumulatively in ascending order. Starting from version 6, for example, the blocks for 6, 7,
	 * 8 and 9 all run and end at the version-10 layout. Order matters, because the version-5 step
	 * looks at local_contents, which the version-4 step creates.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Nullable TEXT columns need no default, so these ALTERs succeed on tables that already
		// hold rows; existing rows read null.
		if (oldVersion <= 1) {
			addTableColumn(db, Tables.Renderers, RealRendererColumns.MaxVolume + " TEXT");
			addTableColumn(db, Tables.Renderers, RealRendererColumns.Location + " TEXT");
			addTableColumn(db, Tables.Renderers, RealRendererColumns.DeviceInfoXml + " TEXT");

			addTableColumn(db, Tables.MenualRenderers, RealRendererColumns.MaxVolume + " TEXT");
			addTableColumn(db, Tables.MenualRenderers, RealRendererColumns.Location + " TEXT");
			addTableColumn(db, Tables.MenualRenderers, RealRendererColumns.DeviceInfoXml + " TEXT");

			addTableColumn(db, Tables.DemoRenderers, RealRendererColumns.MaxVolume + " TEXT");
			addTableColumn(db, Tables.DemoRenderers, RealRendererColumns.Location + " TEXT");
			addTableColumn(db, Tables.DemoRenderers, RealRendererColumns.DeviceInfoXml + " TEXT");
		}

		// description_model_name here, and manufacturer in the next block, are each added to all
		// three renderer tables.
		if (oldVersion <= 2) {
			addTableColumn(db, Tables.Renderers, RealRendererColumns.DescriptionModelName + " TEXT");
			addTableColumn(db, Tables.MenualRenderers, RealRendererColumns.DescriptionModelName + " TEXT");
			addTableColumn(db, Tables.DemoRenderers, RealRendererColumns.DescriptionModelName + " TEXT");
		}

		if (oldVersion <= 3) {
			addTableColumn(db, Tables.Renderers, RealRendererColumns.Manufacturer + " TEXT");
			addTableColumn(db, Tables.MenualRenderers, RealRendererColumns.Manufacturer + " TEXT");
			addTableColumn(db, Tables.DemoRenderers, RealRendererColumns.Manufacturer + " TEXT");
		}

		// Files at version 5 or later already have local_playlists and local_contents, so only
		// older files create them here.
		if (oldVersion <= 4) {
			createTablesForLocalMusic(db);
		}

		// Adds type to contents and local_contents, creates the two queue tables, then gives the
		// three renderer tables and others_setup four flag columns whose existing rows read 1.
		if (oldVersion <= 5) {
			updateTablesForQueue(db);

			createTablesForQueue(db);

			// A NOT NULL column added by ALTER needs the DEFAULT clause; SQLite writes that value
			// into every existing row and rejects the statement without it.
			addTableColumn(db, Tables.Renderers, RealRendererColumns.AmpVolumeDisp + " INTEGER NOT NULL DEFAULT 1");
			addTableColumn(db, Tables.MenualRenderers, RealRendererColumns.AmpVolumeDisp
			        + " INTEGER NOT NULL DEFAULT 1");
			addTableColumn(db, Tables.DemoRenderers, RealRendererColumns.AmpVolumeDisp
			        + " INTEGER NOT NULL DEFAULT 1");
			addTableColumn(db, Tables.OthersSetup, RealRendererColumns.AmpVolumeDisp + " INTEGER NOT NULL DEFAULT 1");

			addTableColumn(db, Tables.Renderers, RealRendererColumns.AmpControlDisp + " INTEGER NOT NULL DEFAULT 1");
			addTableColumn(db, Tables.MenualRenderers, RealRendererColumns.AmpControlDisp
			        + " INTEGER NOT NULL DEFAULT 1");
			addTableColumn(db, Tables.DemoRenderers, RealRendererColumns.AmpControlDisp
			        + " INTEGER NOT NULL DEFAULT 1");
			addTableColumn(db, Tables.OthersSetup, RealRendererColumns.AmpControlDisp + " INTEGER NOT NULL DEFAULT 1");

			addTableColumn(db, Tables.Renderers, RealRendererColumns.CdPlayControl + " INTEGER NOT NULL DEFAULT 1");
			addTableColumn(db, Tables.MenualRenderers, RealRendererColumns.CdPlayControl + " INTEGER NOT NULL DEFAULT 1");
			addTableColumn(db, Tables.DemoRenderers, RealRendererColumns.CdPlayControl + " INTEGER NOT NULL DEFAULT 1");
			addTableColumn(db, Tables.OthersSetup, RealRendererColumns.CdPlayControl + " INTEGER NOT NULL DEFAULT 1");

			addTableColumn(db, Tables.Renderers, RealRendererColumns.VolumeLimitControl
			        + " INTEGER NOT NULL DEFAULT 1");
			addTableColumn(db, Tables.MenualRenderers, RealRendererColumns.VolumeLimitControl
			        + " INTEGER NOT NULL DEFAULT 1");
			addTableColumn(db, Tables.DemoRenderers, RealRendererColumns.VolumeLimitControl
			        + " INTEGER NOT NULL DEFAULT 1");
			addTableColumn(db, Tables.OthersSetup, RealRendererColumns.VolumeLimitControl
			        + " INTEGER NOT NULL DEFAULT 1");
		}

		// Only renderers gains these three columns; menual_renderers and demo_renderers never get
		// them.
		if (oldVersion <= 6) {
			addTableColumn(db, Tables.Renderers, RealRendererColumns.IsLegoAvr + " INTEGER NOT NULL DEFAULT 1");
			addTableColumn(db, Tables.Renderers, RealRendererColumns.UpgradeVersion + " TEXT");
			addTableColumn(db, Tables.Renderers, RealRendererColumns.ProductCategory + " INTEGER NOT NULL DEFAULT 0");
		}

		// From here on the steps use addTableColumnNotExist, which skips a column that is already
		// present instead of letting the ALTER throw.
		if (oldVersion <= 7) {
			addTableColumnNotExist(db, Tables.Renderers, RealRendererColumns.ProductSubCategory, " INTEGER NOT NULL DEFAULT 0");
		}

		// Written constant first, but the same test as oldVersion <= 8.
		if (8 >= oldVersion) {
			addTableColumnNotExist(db, Tables.Renderers, RealRendererColumns.IsBonjour, " INTEGER NOT NULL DEFAULT 0");
		}

		// Last step; an upgrade from version 9 runs only this block and ends at version 10.
		if (9 >= oldVersion) {
			addTableColumnNotExist(db, Tables.Renderers, RealRendererColumns.DiscoveryScheme, " INTEGER NOT NULL DEFAULT -1");
		}
	}

	/**
	 * columnName carries both the name and its type clause; with no existence check, adding a
	 * column the table already has makes execSQL throw.
	 */
	private void addTableColumn(SQLiteDatabase db, String tableName, String columnName) {
		db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + columnName + ";");
	}

	/**
	 * Takes the bare column name apart from its definition so the name alone can be looked up
	 * first; additionalDef is appended directly, so it must begin with a space, as every caller's
	 * does.
	 */
	private void addTableColumnNotExist(SQLiteDatabase db, String tableName, String columnNameWithoutAddon,
	        String additionalDef) {
		// When the column is present the table is left unchanged and only a log line is written.
		if (existsColumnInTable(db, tableName, columnNameWithoutAddon)) {
			LogUtil.d("Column " + columnNameWithoutAddon + " exists in the table.");
			return;
		}
		db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + columnNameWithoutAddon + additionalDef + ";");
	}

	/**
	 * Reads the column layout of an empty result to see whether columnToCheck is among the table's
	 * columns; any failure, such as a missing table, yields false.
	 */
	private boolean existsColumnInTable(SQLiteDatabase inDatabase, String inTable, String columnToCheck) {
		Cursor cursor = null;
		try {
			// query no rows, only the column layout
			cursor = inDatabase.rawQuery("SELECT * FROM " + inTable + " LIMIT 0", null);

			// getColumnIndex gives us the index (0 to ...) of the column -
			// otherwise we get a -1
			if (cursor.getColumnIndex(columnToCheck) != -1)
				return true;
		} catch (Exception Exp) {
			// something went wrong
			LogUtil.d("Error - existsColumnInTable: When checking whether a column exists in the table.");
			// A caller such as addTableColumnNotExist treats this as an absent column and goes on
			// to run its ALTER.
			return false;
		} finally {
			// Runs on every path, including the early return true inside the try, so the cursor is
			// always released.
			if (cursor != null)
				cursor.close();
		}
		// Reached when getColumnIndex returned -1.
		return false;
	}

	/**
	 * Creates local_playlists and local_contents with the playlists and contents layouts; called
	 * from onCreate and the version-4 step. It uses plain CREATE TABLE without IF NOT EXISTS, so
	 * running it when the tables exist makes execSQL throw.
	 */
	private void createTablesForLocalMusic(SQLiteDatabase db) {
		StringBuilder builder;

		builder = new StringBuilder();
		builder.append("CREATE TABLE ");
		builder.append(Tables.LocalPlaylists);
		builder.append(" (");
		builder.append(Playlists.Id);
		builder.append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
		builder.append(Playlists.Title);
		builder.append(" TEXT NOT NULL, ");
		builder.append(Playlists.isDemo);
		builder.append(" INTEGER NOT NULL DEFAULT 0");
		builder.append(");");
		db.execSQL(builder.toString());

		builder = new StringBuilder();
		builder.append("CREATE TABLE ");
		builder.append(Tables.LocalContents);
		builder.append(" (");
		builder.append(Contents.Id);
		builder.append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
		builder.append(Contents.PlaylistId);
		builder.append(" INTEGER NOT NULL, ");
		builder.append(Contents.ObjectId);
		builder.append(" TEXT NOT NULL, ");
		builder.append(Contents.Title);
		builder.append(" TEXT NOT NULL, ");
		builder.append(Contents.AlbumName);
		builder.append(" TEXT, ");
		builder.append(Contents.ArtistName);
		builder.append(" TEXT, ");
		builder.append(Contents.TotalTime);
		builder.append(" INTEGER, ");
		builder.append(Contents.TrackNumber);
		builder.append(" INTEGER, ");
		builder.append(Contents.ArtworkUri);
		builder.append(" TEXT, ");
		builder.append(Contents.Extension);
		builder.append(" TEXT, ");
		builder.append(Contents.Thumbnail);
		builder.append(" BLOB, ");
		builder.append(Contents.ServerUdn);
		builder.append(" TEXT NOT NULL, ");
		builder.append(Contents.RegisterOrder);
		builder.append(" INTEGER NOT NULL, ");
		builder.append(Contents.Type);
		builder.append(" INTEGER DEFAULT 3");
		builder.append(");");
		db.execSQL(builder.toString());
	}

	/**
	 * Called only from the version-5 upgrade step; it adds the type column, defaulting to 3, to
	 * contents and local_contents.
	 */
	private void updateTablesForQueue(SQLiteDatabase db) {
		StringBuilder builder;

		// contents is altered without an existence check, so this relies on the column being
		// absent there; after the ALTER, existing rows read type 3.
		builder = new StringBuilder();
		builder.append("ALTER TABLE ");
		builder.append(Tables.Contents);
		builder.append(" add type INTEGER DEFAULT 3");
		db.execSQL(builder.toString());

		// a freshly created local_contents table already has the type column
		if (!existsColumnInTable(db, Tables.LocalContents, Contents.Type)) {
			builder = new StringBuilder();
			builder.append("ALTER TABLE ");
			builder.append(Tables.LocalContents);
			builder.append(" add type INTEGER DEFAULT 3");
			db.execSQL(builder.toString());
		}
	}

	/**
	 * Creates queue_contents and local_queue_contents with the contents layout, including type
	 * defaulting to 3; called from onCreate and the version-5 step, and it also uses plain CREATE
	 * TABLE.
	 */
	private void createTablesForQueue(SQLiteDatabase db) {
		StringBuilder builder;

		builder = new StringBuilder();
		builder.append("CREATE TABLE ");
		builder.append(Tables.QueueContents);
		builder.append(" (");
		builder.append(Contents.Id);
		builder.append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
		builder.append(Contents.PlaylistId);
		builder.append(" INTEGER NOT NULL, ");
		builder.append(Contents.ObjectId);
		builder.append(" TEXT NOT NULL, ");
		builder.append(Contents.Title);
		builder.append(" TEXT NOT NULL, ");
		builder.append(Contents.AlbumName);
		builder.append(" TEXT, ");
		builder.append(Contents.ArtistName);
		builder.append(" TEXT, ");
		builder.append(Contents.TotalTime);
		builder.append(" INTEGER, ");
		builder.append(Contents.TrackNumber);
		builder.append(" INTEGER, ");
		builder.append(Contents.ArtworkUri);
		builder.append(" TEXT, ");
		builder.append(Contents.Extension);
		builder.append(" TEXT, ");
		builder.append(Contents.Thumbnail);
		builder.append(" BLOB, ");
		builder.append(Contents.ServerUdn);
		builder.append(" TEXT NOT NULL, ");
		builder.append(Contents.RegisterOrder);
		builder.append(" INTEGER NOT NULL, ");
		builder.append(Contents.Type);
		builder.append(" INTEGER DEFAULT 3");
		builder.append(");");
		db.execSQL(builder.toString());

		// local_queue_contents repeats the queue_contents definition above column for column.
		builder = new StringBuilder();
		builder.append("CREATE TABLE ");
		builder.append(Tables.LocalQueueContents);
		builder.append(" (");
		builder.append(Contents.Id);
		builder.append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
		builder.append(Contents.PlaylistId);
		builder.append(" INTEGER NOT NULL, ");
		builder.append(Contents.ObjectId);
		builder.append(" TEXT NOT NULL, ");
		builder.append(Contents.Title);
		builder.append(" TEXT NOT NULL, ");
		builder.append(Contents.AlbumName);
		builder.append(" TEXT, ");
		builder.append(Contents.ArtistName);
		builder.append(" TEXT, ");
		builder.append(Contents.TotalTime);
		builder.append(" INTEGER, ");
		builder.append(Contents.TrackNumber);
		builder.append(" INTEGER, ");
		builder.append(Contents.ArtworkUri);
		builder.append(" TEXT, ");
		builder.append(Contents.Extension);
		builder.append(" TEXT, ");
		builder.append(Contents.Thumbnail);
		builder.append(" BLOB, ");
		builder.append(Contents.ServerUdn);
		builder.append(" TEXT NOT NULL, ");
		builder.append(Contents.RegisterOrder);
		builder.append(" INTEGER NOT NULL, ");
		builder.append(Contents.Type);
		builder.append(" INTEGER DEFAULT 3");
		builder.append(");");
		db.execSQL(builder.toString());
	}
}
