/*
 * Stores one text tag per download id and reads or removes it again, all through the db handle
 * taken in the constructor. addDownload inserts a row, getTag reads the tag of the first row whose
 * download id matches, and delete removes rows by id. Every method needs the helper not yet
 * closed, since close shuts the database they share.
 */
package com.sollero.downloadmanager.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Maps a download id to a tag in one table; the database is opened writable once in the
 * constructor and kept open until close.
 */
public class DBHelper {
    private Context context;
    private MyOpenHelper openHelper;
    private SQLiteDatabase db;

    public DBHelper(Context context) {
        this.context = context;
        openHelper = new MyOpenHelper(context);
        db = openHelper.getWritableDatabase();
    }

    /**
     * Calling this twice with one id adds a second row, because insert does not replace an
     * existing row.
     */
    public void addDownload(String tag, long downloadId) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(DownloadTable.TAG, tag);
        contentValues.put(DownloadTable.DOWNLOAD_ID, downloadId);
        db.insert(DownloadTable.TABLE_NAME, null, contentValues);
    }

    public String getTag(long downloadId) {
        String tag;
        String[] columns = {"*"};
        String[] where = {Long.toString(downloadId)};
        Cursor cursor = null;
        try {
            cursor = db.query(DownloadTable.TABLE_NAME, columns, DownloadTable.DOWNLOAD_ID + "=?", where, null, null, null);
            tag = null;
            // The tag stays null when no row matches, and any exception also yields null.
            if (cursor.moveToFirst())
                tag = cursor.getString(cursor.getColumnIndex(DownloadTable.TAG));
        } catch (Exception ex) {
            tag = null;
            ex.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
        return tag;
    }

    public void delete(long downloadId) {
        String where = Long.toString(downloadId);
        String[] whereArgs = {where};
        // Removes every row with this id, duplicates included.
        db.delete(DownloadTable.TABLE_NAME, DownloadTable.DOWNLOAD_ID + " =? ", whereArgs);
    }

    public void close() {
        openHelper.close();
    }


}
