/*
 * Exposes the SQLite tables contents and search_contents through a ContentProvider. Each method
 * picks the table by comparing the URI's encoded path with CONTENT or SEARCH_CONTENT; any other
 * path does nothing and yields 0 or null. The database comes from the shared
 * ServerContentDatabaseHelper opened in onCreate, and every operation works through the mDb field.
 * query rewrites the caller's sort order and, when the URI query is index_extras=true, runs a
 * second grouped query and attaches section names and counts to the returned cursor as extras.
 */
package com.zendanor.remoteapp.service;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Bundle;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;

/**
 * Server Content Provider Class<br>
 * <br>
 * The "ContentProvider" of the server information is defined.<br>
 */
public class ServerContentProvider extends ContentProvider {

    /**
     * Prefix joined with CONTENT or SEARCH_CONTENT to build the two URIs below; the methods here
     * match only the encoded path, so this prefix is never compared.
     */
    public static final String AUTHORITY = "content://";

    /** Content URI String for contents */
    public static final String CONTENT = "/contents";
    /** Content URI String for search contents */
    public static final String SEARCH_CONTENT = "/search_contents";

    /**
     * URI query that asks query for index extras; query compares the whole query string with the
     * literal index_extras=true, ignoring case, so any added parameter stops it from matching.
     */
    public static final String INDEX_EXTRAS = "index_extras"; // index_extras=true
    /**
     * Bundle keys under which the index builders store a String[] of section names and a parallel
     * int[] of row counts; entry i in each array describes the same group.
     */
    public static final String EXTRA_SECTION_NAME = "extra_section_name";
    public static final String EXTRA_INDEX_COUNT = "extra_index_count";

    private ServerContentDatabaseHelper mDbHelper;
    /**
     * Set in onCreate; insert and update reassign it from the helper before writing, while delete
     * and query use whatever it already holds.
     */
    private SQLiteDatabase mDb;

    public static Uri CONTENT_URI = Uri.parse(ServerContentProvider.AUTHORITY + ServerContentProvider.CONTENT);
    public static Uri SEARCH_CONTENT_URI = Uri.parse(ServerContentProvider.AUTHORITY
            + ServerContentProvider.SEARCH_CONTENT);

    /**
     * CASE expression that yields 1 for titles starting with '#' and 0 otherwise; the trailing
     * comma is needed because query splices this text in front of the caller's sort_title term.
     */
    private static final String SORT_ORDER_OTHER_KEY_LAST = "CASE WHEN " + "sort_title"
            + " LIKE '#%' THEN 1 ELSE 0 END ASC,";

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int result = 0;
        final String uriPath = uri.getEncodedPath();

        // Exact path match, so a path with a trailing slash or an extra segment matches neither
        // branch and deletes nothing.
        if (uriPath.equals(this.CONTENT)) {
            result = mDb.delete("contents", selection, selectionArgs);
        }
        else if (uriPath.equals(this.SEARCH_CONTENT)) {
            result = mDb.delete("search_contents", selection, selectionArgs);
        }
        return result;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        final String uriPath = uri.getEncodedPath();
        if (uriPath.equals(this.CONTENT)) {
            mDb = mDbHelper.getWritableDatabase();
            mDb.insert("contents", null, values);
        }
        else if (uriPath.equals(this.SEARCH_CONTENT)) {
            mDb = mDbHelper.getWritableDatabase();
            mDb.insert("search_contents", null, values);
        }
        // Returns null whichever branch ran, so callers cannot get the new row's URI or ID from
        // insert.
        return null;
    }

    @Override
    public boolean onCreate() {
        mDbHelper = ServerContentDatabaseHelper.getInstance(getContext());
        mDb = mDbHelper.getWritableDatabase();
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor result = null;
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        final String uriPath = uri.getEncodedPath();
        String newSortOrder = sortOrder;
        // Example: "sort_title ASC" becomes "CASE WHEN sort_title LIKE '#%' THEN 1 ELSE 0 END
        // ASC,sort_title COLLATE NOCASE ASC". Only the first occurrence is replaced, and a sort
        // order without sort_title passes through unchanged.
        if (newSortOrder != null) {
            // Titles starting with '#' are sorted after all others
            newSortOrder = sortOrder.replaceFirst("sort_title", SORT_ORDER_OTHER_KEY_LAST
                    + "sort_title" + " COLLATE NOCASE");
        }

        if (uriPath.equals(this.CONTENT)) {
            qb.setTables("contents".toString());
            // The main cursor is built first and the extras step only wraps it, so the rows and
            // their order are the same with or without index_extras.
            result = qb.query(mDb, projection, selection, selectionArgs, null, null, newSortOrder);
            String query = uri.getEncodedQuery();
            if ((query != null) && (query.equalsIgnoreCase("index_extras=true"))) {
                result = bundleTitleIndexExtras(result, selection, selectionArgs, newSortOrder);
            }
        }
        else if (uriPath.equals(this.SEARCH_CONTENT)) {
            qb.setTables("search_contents".toString());
            result = qb.query(mDb, projection, selection, selectionArgs, null, null, newSortOrder);
            String query = uri.getEncodedQuery();
            if ((query != null) && (query.equalsIgnoreCase("index_extras=true"))) {
                // Search results are indexed by kind of item rather than by first letter.
                result = bundleGroupIndexExtras(result, selection, selectionArgs, newSortOrder);
            }
        }
        return result;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int result = 0;
        final String uriPath = uri.getEncodedPath();

        if (uriPath.equals(this.CONTENT)) {
            mDb = mDbHelper.getWritableDatabase();
            result = mDb.update("contents", values, selection, selectionArgs);
        }
        else if (uriPath.equals(this.SEARCH_CONTENT)) {
            mDb = mDbHelper.getWritableDatabase();
            result = mDb.update("search_contents", values, selection, selectionArgs);
        }
        return result;
    }

    /**
     * Counts rows per first character of sort_title with the same selection and sort order, then
     * returns c wrapped so that getExtras yields those sections and counts; c itself is neither
     * re-read nor closed. selection is concatenated after WHERE, so it must be a non-null
     * expression whose ? placeholders match selectionArgs.
     */
    private Cursor bundleTitleIndexExtras(Cursor c, String selection, String[] selectionArgs, String sortOrder) {
        final StringBuilder sb = new StringBuilder("SELECT ").append("sort_title")
                .append(", count(")
                .append("_id").append(") FROM ").append("contents");

        // WHERE
        sb.append(" WHERE " + selection);

        // GROUP BY
        sb.append(" GROUP BY substr(" + "sort_title" + ", 1, 1) COLLATE NOCASE");

        // ORDER BY
        if (sortOrder != null) {
            // This is the rewritten order from query, so the sections follow the same ordering as
            // the rows of c, with '#' titles last.
            sb.append(" ORDER BY " + sortOrder);
        }

        Cursor indexcur = mDb.rawQuery(sb.toString(), selectionArgs);
        try {
            final Bundle extras = new Bundle();
            if (indexcur != null) {
                final int count = indexcur.getCount();
                String[] sections = new String[count];
                int[] counts = new int[count];

                indexcur.moveToFirst();
                for (int i = 0; i < count; i++) {
                    // The section name is the first character of the sort_title SQLite returns for
                    // the group. Because grouping ignores case, 'apple' and 'Avocado' form one
                    // section with count 2, and its letter comes from one of those titles.
                    sections[i] = indexcur.getString(0).substring(0, 1);
                    counts[i] = indexcur.getInt(1);
                    indexcur.moveToNext();
                    LogUtil.d("sections[" + i + "] " + sections[i] + ", counts[" + i + "] " + counts[i]);
                }
                extras.putStringArray(ServerContentProvider.EXTRA_SECTION_NAME, sections);
                extras.putIntArray(ServerContentProvider.EXTRA_INDEX_COUNT, counts);
            }
            // The wrapper captures the bundle; if indexcur was null, getExtras still returns an
            // empty Bundle.
            return new CursorWrapper(c) {
                @Override
                public Bundle getExtras() {
                    return extras;
                }
            };
        }
        finally {
            // Only the temporary index cursor is closed here; the returned wrapper keeps c open,
            // and the caller owns it.
            if (indexcur != null) {
                indexcur.close();
            }
        }
    }

    /**
     * Make index information corresponding to the search results<br>
     * ex: e.g. Albums-1000, Artists-2000
     * 
     * @param c : search results
     * @param selection
     * @param selectionArgs
     * @param sortOrder
     * @return search results + index information
     */
    private Cursor bundleGroupIndexExtras(Cursor c, String selection, String[] selectionArgs, String sortOrder) {
        // WHERE
        final String whereClause = " WHERE " + selection;

        // ORDER BY
        final String orderClause = " ORDER BY " + sortOrder;

        // Counts search_contents rows per search_kind under the caller's selection and
        // selectionArgs, so each count matches the rows of c of that kind.
        final String query = "SELECT " + "search_kind" + ", count("
                + "_id" + ")"
                + " FROM " + "search_contents" + whereClause + " GROUP BY "
                + "search_kind" + orderClause;

        Cursor indexcur = mDb.rawQuery(query, selectionArgs);
        try {
            Context context = this.getContext();
            final Bundle extras = new Bundle();
            if (indexcur != null) {
                final int count = indexcur.getCount();
                String[] sections = new String[count];
                int[] counts = new int[count];

                indexcur.moveToFirst();
                for (int i = 0; i < count; i++) {
                    int kind = indexcur.getInt(0);
                    String group_name = "";
                    // Maps kind codes to localized labels: 1 artists, 2 albums, 3 songs, 4 photo,
                    // 5 videos. Any other code leaves an empty section name but keeps its count,
                    // so both arrays stay the same length.
                    switch (kind) {
                    case 1:
                        group_name = context.getString(R.string.wd_artists);
                        break;

                    case 2:
                        group_name = context.getString(R.string.wd_albums);
                        break;

                    case 3:
                        group_name = context.getString(R.string.wd_songs);
                        break;

                    case 5:
                        group_name = context.getString(R.string.wd_videos);
                        break;

                    case 4:
                        group_name = context.getString(R.string.photo);
                        break;

                    default:
                        break;
                    }
                    sections[i] = group_name;
                    counts[i] = indexcur.getInt(1);
                    indexcur.moveToNext();
                    LogUtil.d("sections[" + i + "] " + sections[i] + ", counts[" + i + "] " + counts[i]);
                }
                extras.putStringArray(ServerContentProvider.EXTRA_SECTION_NAME, sections);
                extras.putIntArray(ServerContentProvider.EXTRA_INDEX_COUNT, counts);
            }
            return new CursorWrapper(c) {
                @Override
                public Bundle getExtras() {
                    return extras;
                }
            };
        }
        finally {
            if (indexcur != null) {
                indexcur.close();
            }
        }
    }
}
