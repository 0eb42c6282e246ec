/*
 * Reads the finished download's id from the broadcast, looks up its row in the system
 * DownloadManager, and passes the status it finds to DownloadHelper's single instance along with
 * the context and id.
 */
package com.sollero.downloadmanager;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

/**
 * Hands the system's "download complete" broadcast, with the download's final status, to
 * DownloadHelper, which tells the listeners waiting for it.
 */
public class DownloadCompleteReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Yields -1 when the extra is absent; the query then matches no row and the status stays
        // failed.
        long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // Reported when the cursor is null or holds no row for this id.
        int status = DownloadManager.STATUS_FAILED;
        Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
        if (cursor != null) {
            if (cursor.moveToFirst())
                status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            cursor.close();
        }
        DownloadHelper.getInstance().downloadFinished(context, status, downloadId);
    }
}
