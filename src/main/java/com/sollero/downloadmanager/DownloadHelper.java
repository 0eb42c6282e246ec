/*
 * Queues downloads with the Android DownloadManager and maps each system download id to the
 * caller's tag in a local database, so completion can be reported by tag. startDownload enqueues
 * the download and records the id. downloadFinished, called with an id and a final status, looks
 * up the tag, notifies every registered listener and then deletes the row. A single lazily created
 * instance holds the listener list.
 */
package com.sollero.downloadmanager;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;

import com.sollero.commonutils.OSHelper;
import com.sollero.downloadmanager.database.DBHelper;

import java.util.ArrayList;
import java.util.List;

public class DownloadHelper {

    private List<OnCompleteListener> onCompleteListenerList;

    private static DownloadHelper instance = null;

    public static DownloadHelper getInstance() {
        if (instance == null) {
            instance = new DownloadHelper();
        }
        return instance;
    }

    private DownloadHelper() {
        onCompleteListenerList = new ArrayList<>();
    }

    /**
     * Duplicates are not checked, so one listener registered twice is notified twice.
     */
    public void registerListener(OnCompleteListener listener, String... owners) {
        onCompleteListenerList.add(listener);
    }

    /**
     * List.remove drops only the first occurrence per call.
     */
    public void unregisterListener(OnCompleteListener listener) {
        if (onCompleteListenerList.contains(listener)) {
            onCompleteListenerList.remove(listener);
        }
    }

    public void startDownload(Context context, Request request) {
        DownloadManager.Request downloadRequest = new DownloadManager.Request(Uri.parse(request.getUrl()));
        downloadRequest.setTitle(request.getTitle());
        // Without writable external storage no destination is set, and DownloadManager picks its
        // default location.
        if (OSHelper.isExternalStorageWritable()) {
            downloadRequest.setDestinationInExternalFilesDir(context, request.getDownloadDestination(), request.getFileName());
        }
        downloadRequest.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        DownloadManager downloader = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        long downloadId = downloader.enqueue(downloadRequest);
        DBHelper dbHelper = new DBHelper(context);
        // The id-to-tag row is what lets downloadFinished name the download to listeners.
        dbHelper.addDownload(request.getTag(), downloadId);
        dbHelper.close();
    }

    public void downloadFinished(Context context, int status, long downloadId) {
        DBHelper dbHelper = new DBHelper(context);
        String tag = dbHelper.getTag(downloadId);
        // An id never recorded here, or already handled, gives no tag: nothing is notified and
        // nothing is deleted.
        if (tag != null) {
            for (OnCompleteListener listener : onCompleteListenerList) {
                if (listener != null) {
                    // Any other status notifies no listener, but the row is still deleted below.
                    if (status == DownloadManager.STATUS_SUCCESSFUL) {
                        listener.downloadSuccessful(tag);
                    } else if (status == DownloadManager.STATUS_FAILED) {
                        listener.downloadFailed(tag);
                    }
                }
            }
            dbHelper.delete(downloadId);
        }
        dbHelper.close();
    }

    public interface OnCompleteListener {
        void downloadFailed(String tag);
        void downloadSuccessful(String tag);
    }
}
