/*
 * Provides an SQLite helper whose file database gets no schema. Each time a connection opens, an
 * in-memory database is attached under the schema name contents_db, and the contents and
 * search_contents tables and their indexes are created there. Stored rows therefore last only
 * while that connection stays open, and a later open starts with empty tables. Both tables use the
 * column names in ServerContents, and search_contents adds search_kind. getInstance lazily creates
 * one helper, kept in a static field and shared by all callers.
 */
package com.zendanor.remoteapp.service;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ServerContentDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Table names used in the CREATE statements, always qualified with the attached schema name.
     */
    static final class Tables {

        private Tables() {}

        static final String Contents = "contents";
        static final String SearchContents = "search_contents";
    }

    private static final String DATABASE_NAME = "contents_db";
    private static final int DATABASE_VERSION = 1;

    private static ServerContentDatabaseHelper sDatabaseHelper;

    /**
     * Column names shared by both tables. Id is "_id", the row-id column name that Android cursor
     * adapters expect.
     */
    public static final class ServerContents {

        private ServerContents() {}

        public static final String Id = "_id";
        public static final String RootObjectId = "root_object_id";
        public static final String ObjectId = "object_id";
        public static final String Title = "title";
        public static final String SortTitle = "sort_title";
        public static final String AlbumName = "album_name";
        public static final String ArtistName = "artist_name";
        public static final String TotalTime = "TotalTime";
        public static final String TrackNumber = "track_number";
        public static final String ArtworkUri = "artwork_uri";
        public static final String Thumbnail = "thumbnail";
        public static final String IsContainer = "is_container";
        public static final String Type = "type";
        public static final String Extension = "extension";
        public static final String IsEnable = "is_enable";
        public static final String SearchKind = "search_kind";
    }

    public ServerContentDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * onCreate and onUpgrade do nothing because the tables live in the in-memory database that
     * onOpen builds, so the on-disk file never gets a schema.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        // Attaching ':memory:' gives this connection a new, empty database named contents_db,
        // which is why each table and index name below is qualified with it.
        db.execSQL("ATTACH DATABASE ':memory:' AS " + DATABASE_NAME + ";");

        // Only root_object_id, object_id, title and sort_title are required. The integer flag
        // columns default to 0.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + DATABASE_NAME + "." + Tables.Contents + " ("
                + ServerContents.Id + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + ServerContents.RootObjectId + " TEXT NOT NULL, "
                + ServerContents.ObjectId + " TEXT NOT NULL, "
                + ServerContents.Title + " TEXT NOT NULL, "
                + ServerContents.SortTitle + " TEXT NOT NULL, "
                + ServerContents.AlbumName + " TEXT, "
                + ServerContents.ArtistName + " TEXT, "
                + ServerContents.TotalTime + " INTEGER, "
                + ServerContents.TrackNumber + " INTEGER, "
                + ServerContents.ArtworkUri + " TEXT, "
                + ServerContents.Thumbnail + " BLOB, "
                + ServerContents.IsContainer + " INTEGER NOT NULL DEFAULT 0, "
                + ServerContents.Type + " INTEGER NOT NULL DEFAULT 0, "
                + ServerContents.Extension + " TEXT, "
                + ServerContents.IsEnable + " INTEGER NOT NULL DEFAULT 0);");

        // Same columns as contents, plus search_kind with a default of 0.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + DATABASE_NAME + "." + Tables.SearchContents + " ("
                + ServerContents.Id + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + ServerContents.RootObjectId + " TEXT NOT NULL, "
                + ServerContents.ObjectId + " TEXT NOT NULL, "
                + ServerContents.Title + " TEXT NOT NULL, "
                + ServerContents.SortTitle + " TEXT NOT NULL, "
                + ServerContents.AlbumName + " TEXT, "
                + ServerContents.ArtistName + " TEXT, "
                + ServerContents.TotalTime + " INTEGER, "
                + ServerContents.TrackNumber + " INTEGER, "
                + ServerContents.ArtworkUri + " TEXT, "
                + ServerContents.Thumbnail + " BLOB, "
                + ServerContents.IsContainer + " INTEGER NOT NULL DEFAULT 0, "
                + ServerContents.Type + " INTEGER NOT NULL DEFAULT 0, "
                + ServerContents.Extension + " TEXT,"
                + ServerContents.IsEnable + " INTEGER NOT NULL DEFAULT 0, "
                + ServerContents.SearchKind + " INTEGER NOT NULL DEFAULT 0);");

        // The index names carry the schema while the ON table does not; SQLite looks up the
        // indexed table in the index's own schema, so these land on contents_db's tables.
        db.execSQL("CREATE INDEX IF NOT EXISTS " + DATABASE_NAME + "." + Tables.Contents + "_IdIndex ON " + Tables.Contents + " (" + ServerContents.Id + ");");
        // A NOCASE index lets case-insensitive ordering or lookups on sort_title use the index.
        db.execSQL("CREATE INDEX IF NOT EXISTS " + DATABASE_NAME + "." + Tables.Contents + "_CollateSortTitleIndex ON " + Tables.Contents + " (" + ServerContents.SortTitle + " COLLATE NOCASE);");
        db.execSQL("CREATE INDEX IF NOT EXISTS " + DATABASE_NAME + "." + Tables.Contents + "_TrackNumberIndex ON " + Tables.Contents + " (" + ServerContents.TrackNumber+ ");");

        db.execSQL("CREATE INDEX IF NOT EXISTS " + DATABASE_NAME + "." + Tables.SearchContents + "_IdIndex ON " + Tables.SearchContents + " (" + ServerContents.Id + ");");
        db.execSQL("CREATE INDEX IF NOT EXISTS " + DATABASE_NAME + "." + Tables.SearchContents + "_CollateSortTitleIndex ON " + Tables.SearchContents + " (" + ServerContents.SortTitle + " COLLATE NOCASE);");
        db.execSQL("CREATE INDEX IF NOT EXISTS " + DATABASE_NAME + "." + Tables.SearchContents + "_TrackNumberIndex ON " + Tables.SearchContents + " (" + ServerContents.TrackNumber+ ");");
    }

    /**
     * Only the context from the first call is kept; context arguments passed later are ignored.
     */
    static ServerContentDatabaseHelper getInstance(Context context) {
        if (sDatabaseHelper == null) {
            sDatabaseHelper = new ServerContentDatabaseHelper(context);
        }

        return sDatabaseHelper;
    }
}
