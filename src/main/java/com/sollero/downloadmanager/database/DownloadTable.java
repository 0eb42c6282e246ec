/*
 * Keeps the table and column names and the create and drop statements for the downloads table in
 * one place, so DBHelper's queries match the schema.
 */
package com.sollero.downloadmanager.database;

import android.provider.BaseColumns;

class DownloadTable {
    static final String ID = BaseColumns._ID;
    static final String TAG = "tag";
    static final String DOWNLOAD_ID = "download_id";
    static final String TABLE_NAME = "downloads";

    final static String QUERY_CRATE_TABLE = " CREATE TABLE " + TABLE_NAME + " (" +
            ID + " INTEGER PRIMARY KEY, " +
            TAG + " TEXT NOT NULL, " +
            DOWNLOAD_ID + " INTEGER NOT NULL);";

    final static String QUERY_DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;

}
