/*
 * Creates the download table on first open and, on a version change, drops and recreates it, so
 * stored download rows do not survive an upgrade.
 */
package com.sollero.downloadmanager.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the download manager's database, holding the one table of DownloadTable.
 */
class MyOpenHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "downloadmanager.db";
    /**
     * Raising this number runs onUpgrade, which discards every row of the table.
     */
    private static final int DATABASE_VERSION = 1;

    MyOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(DownloadTable.QUERY_CRATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL(DownloadTable.QUERY_DROP_TABLE);
        onCreate(db);
    }
}
