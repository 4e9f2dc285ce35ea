/*
 * Reads one DLNA content row from a ContentProvider and turns it into a ContentInfo. The three
 * lookup methods only build a selection and then call getContentInfo: by object_id with a bound
 * argument, by _id written into the string, or by the _id of a cursor's current row.
 * getContentInfo queries with a fixed projection, reads the first returned row with a default for
 * each missing column, and closes the cursor on every path. It returns null when no row comes back
 * or when reading fails before the object is built.
 */
package com.zendanor.remoteapp.dlnacontrol;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import com.zendanor.remoteapp.service.ContentInfo;

/**
 * A helper class for the DLNA ContentProvider<br>
 * <br>
 */
public class DlnaServerContentProviderHelper {

    /**
     * The columns requested in every query. getContentInfo looks up each one by name and falls
     * back to a default when getColumnIndex returns -1.
     */
    private static final String[] PROJECTION_GET_CONTENT_INFO = {
        BaseColumns._ID,
        "object_id",
        "title",
        "album_name",
        "artist_name",
        "TotalTime",
        "track_number",
        "artwork_uri",
        "is_container",
        "type",
        "extension",
        "is_enable",
        "thumbnail" };

    /**
     * Get content information from ContentProvider using parsedObjectId
     * @param context Application context
     * @param uri ContentProvider uri for query
     * @param parsedObjectId parsedObjectId for query
     * @return ContentInfo
     */
    public static ContentInfo getContentInfoByObjectId(Context context, Uri uri, String parsedObjectId) {
        // The object id is passed as a selection argument, so the provider binds it to the ?
        // placeholder.
        String selection = "object_id" + "=?";
        String[] selectArg = { parsedObjectId };
        return getContentInfo(context, uri, selection, selectArg);
    }

    /**
     * Get content information from ContentProvider using id
     * @param context Application context
     * @param uri ContentProvider uri for query
     * @param id _id for query
     * @return ContentInfo
     */
    public static ContentInfo getContentInfoById(Context context, Uri uri, int id) {
        // The numeric id is written directly into the selection with no arguments; for example, id
        // 42 gives "_id=42".
        String selection = BaseColumns._ID + "=" + id;
        return getContentInfo(context, uri, selection, null);
    }

    /**
     * Get content information from ContentProvider using id taken from cursor
     * @param context Application context
     * @param uri ContentProvider uri for query
     * @param cursor cursor
     * @return ContentInfo
     */
    public static ContentInfo getContentInfoByCursorId(Context context, Uri uri, Cursor cursor) {
        // Reads _id from the cursor's current row, so the caller must have positioned the cursor.
        // The caller's cursor is not closed here.
        int id = cursor.getInt(cursor.getColumnIndex(BaseColumns._ID));
        return getContentInfoById(context, uri, id);
    }

    /**
     * Get content information from ContentProvider using selection
     * @param context Application context
     * @param uri ContentProvider uri for query
     * @param selection selection for query
     * @param selectionArgs selectionArgs for query
     * @return ContentInfo
     */
    public static ContentInfo getContentInfo(Context context, Uri uri,  String selection, String[] selectionArgs) {
        // No sort order is given, so when several rows match, the one used is whichever the
        // provider returns first.
        Cursor cursor = context.getContentResolver().query(uri, PROJECTION_GET_CONTENT_INFO, selection, selectionArgs, null);
        ContentInfo contentInfo = null;
        // A null cursor or an empty result goes to the else branch, which closes any cursor and
        // returns null.
        if (cursor != null && cursor.moveToFirst()) {
            try {
                // Object id
                String objectId;
                // Every field follows this pattern: -1 from getColumnIndex means the column is
                // absent, and a fixed default is used instead.
                int columnObjectId = cursor.getColumnIndex("object_id");
                if(columnObjectId != -1) {
                    objectId = cursor.getString(columnObjectId);
                }else{
                    objectId = "";
                }

                // Title
                String title;
                int columnTitle = cursor.getColumnIndex("title");
                if(columnTitle != -1) {
                    title = cursor.getString(columnTitle);
                } else {
                    title = "";
                }

                // Album name
                String album;
                int columnAlbum = cursor.getColumnIndex("album_name");
                if(columnAlbum != -1) {
                    album = cursor.getString(columnAlbum);
                } else {
                    album = "";
                }

                // Artist name
                String artist;
                int columnArtist = cursor.getColumnIndex("artist_name");
                if(columnArtist != -1) {
                    artist = cursor.getString(columnArtist);
                } else {
                    artist = "";
                }

                // TotalTime
                int totalTime;
                int columnTotalTime = cursor.getColumnIndex("TotalTime");
                if(columnTotalTime != -1) {
                    // A missing TotalTime gives 0, which the content info dialog treats as having
                    // no time text to show.
                    totalTime = cursor.getInt(columnTotalTime);
                }else{
                    totalTime = 0;
                }

                // Track number
                int trackNumber;
                int columnTrackNumber = cursor.getColumnIndex("track_number");
                if(columnTrackNumber != -1) {
                    trackNumber = cursor.getInt(columnTrackNumber);
                }else{
                    trackNumber = 0;
                }

                // Artwork url
                String artworkUrl;
                int columnArtworkUrl = cursor.getColumnIndex("artwork_uri");
                if(columnArtworkUrl != -1) {
                    artworkUrl = cursor.getString(columnArtworkUrl);
                }else{
                    artworkUrl = "";
                }

                // is container
                boolean isContainer;
                int columnIsContainer = cursor.getColumnIndex("is_container");
                if(columnIsContainer != -1) {
                    // Stored as an integer flag, where any non-zero value means true; for example,
                    // 1 gives true and 0 gives false.
                    isContainer = cursor.getInt(columnIsContainer) != 0;
                }else{
                    // A missing is_container column defaults to true, whereas a missing is_enable
                    // column defaults to false.
                    isContainer = true;
                }

                // Type
                int type;
                int columnType = cursor.getColumnIndex("type");
                if(columnType != -1) {
                    type = cursor.getInt(columnType);
                }else{
                    type = 0;
                }

                // Extension
                String extension;
                int columnExtension = cursor.getColumnIndex("extension");
                if(columnExtension != -1) {
                    extension = cursor.getString(columnExtension);
                }else{
                    extension = "";
                }

                // Is enable
                boolean isEnable;
                int isEnableIndex = cursor.getColumnIndex("is_enable");
                if (isEnableIndex != -1) {
                    isEnable = cursor.getInt(isEnableIndex) != 0;
                } else {
                    isEnable = false;
                }

                // Artwork
                contentInfo = new ContentInfo(objectId, title, album, artist, totalTime, trackNumber, artworkUrl, isContainer, type, extension, isEnable);
                int columnThumbnail = cursor.getColumnIndex("thumbnail");
                if(columnThumbnail == -1){
                }else{
                    try {
                        // Thumbnail errors are caught separately, so a bad blob leaves the
                        // ContentInfo that was already built without a thumbnail instead of
                        // discarding it.
                        contentInfo.setThumbnail(cursor.getBlob(columnThumbnail));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                // A failure before the constructor runs leaves contentInfo null, so the method
                // returns null.
                e.printStackTrace();
            } finally {
                // The finally block closes the cursor whether the reads succeed or fail.
                if(cursor != null){
                    cursor.close();
                }
            }
        }else{
            if(cursor != null){
                cursor.close();
            }
            contentInfo = null;
        }
        return contentInfo;
    }
}
