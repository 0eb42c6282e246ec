/*
 * Robolectric tests of DownloadHelper against the platform DownloadManager. One checks that
 * finished downloads are reported to a registered listener by the tag of their Request, each only
 * once. The other checks that a Request's title, destination and file name reach the system
 * request that gets queued. Both read back what was queued by querying the DownloadManager that
 * the application context returns.
 */
package com.sollero.downloadmanager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadHelperTest {

    @Test
    public void finishedDownloadReachesListenersOnceByItsTag() {
        Context context = RuntimeEnvironment.getApplication();
        List<String> events = new ArrayList<>();
        // The listener is registered on the instance getInstance returns and removed in the
        // finally block, so it stops receiving reports even when an assertion fails.
        DownloadHelper helper = DownloadHelper.getInstance();
        DownloadHelper.OnCompleteListener listener = new DownloadHelper.OnCompleteListener() {
            @Override
            public void downloadFailed(String tag) {
                events.add("failed " + tag);
            }

            @Override
            public void downloadSuccessful(String tag) {
                events.add("done " + tag);
            }
        };
        helper.registerListener(listener);
        try {
            helper.startDownload(context, new Request("http://app-server.example/a.mp3").setTitle("a").setTag("track-1"));
            helper.startDownload(context, new Request("http://app-server.example/b.mp3").setTitle("b").setTag("track-2"));
            DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            long[] ids = new long[2];
            // Row order is not relied on: each row's URI decides its slot, 0 for a.mp3 and 1
            // otherwise, so ids[0] is track-1's download and ids[1] is track-2's.
            try (Cursor cursor = manager.query(new DownloadManager.Query())) {
                while (cursor.moveToNext())
                    ids[cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_URI)).endsWith("a.mp3") ? 0 : 1] =
                            cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID));
            }

            // Reports come in the reverse of the start order, so the expected event order shows
            // that listeners follow the reports, not the starts.
            helper.downloadFinished(context, DownloadManager.STATUS_FAILED, ids[1]);
            helper.downloadFinished(context, DownloadManager.STATUS_SUCCESSFUL, ids[0]);
            // a row is deleted once reported, so a second report of it is ignored
            helper.downloadFinished(context, DownloadManager.STATUS_SUCCESSFUL, ids[0]);

            // Only two events: the repeated success report for ids[0] adds none.
            assertEquals("[failed track-2, done track-1]", events.toString());
        } finally {
            helper.unregisterListener(listener);
        }
    }

    @Test
    public void aDownloadIsSavedUnderItsFileNameInItsDestination() {
        Context context = RuntimeEnvironment.getApplication();
        // External storage is marked mounted before the request, since the expected destination
        // lies in the app's external files directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        DownloadHelper.getInstance().startDownload(context, new Request("http://app-server.example/tracks/7.mp3")
                .setDownloadDestination(Environment.DIRECTORY_PODCASTS).setFileName("chaargoosh_7.mp3").setTitle("Track seven"));

        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request sent;
        try (Cursor cursor = manager.query(new DownloadManager.Query())) {
            cursor.moveToFirst();
            // The shadow maps the queued row's id back to the DownloadManager.Request that was
            // enqueued, whose title and destination the asserts then read.
            sent = shadowOf(manager).getRequest(cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID)));
        }
        assertEquals("Track seven", shadowOf(sent).getTitle().toString());
        assertEquals(context.getExternalFilesDir(Environment.DIRECTORY_PODCASTS) + "/chaargoosh_7.mp3", shadowOf(sent).getDestination().getPath());
    }
}
