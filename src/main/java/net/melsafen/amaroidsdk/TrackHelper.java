/*
 * What screens call to be counted: the first call starts a session with the analytics server
 * (package, version, tags, device values and masks), then each screen sends a page view named by
 * its @TrackName, or by its class's simple name. Every call returns at once; the sending happens in
 * order on one background thread, and a failed session start is tried again by the next call.
 */
package net.melsafen.amaroidsdk;

import android.content.Context;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.melsafen.amaroidsdk.client.AmaroidClient;
import net.melsafen.amaroidsdk.dto.ReqEvent;
import net.melsafen.amaroidsdk.dto.SonSession;
import net.melsafen.amaroidsdk.dto.SonSuccess;

public class TrackHelper {
    private static final String TAG = "Amaroid";
    private static final ExecutorService sender = Executors.newSingleThreadExecutor();
    private static volatile Long sessionId;

    public static void trackViewSubject(Context context, Object subject) {
        TrackName trackName = subject.getClass().getAnnotation(TrackName.class);
        final String pageName = trackName != null ? trackName.value() : subject.getClass().getSimpleName();
        final Context appContext = context.getApplicationContext();
        sender.execute(new Runnable() {
            @Override
            public void run() {
                if (startSession(appContext))
                    AmaroidClient.getInstance().sendPageView(sessionId, pageName, null);
            }
        });
    }

    /** An event of the given type (e.g. "Purchase") on the screen screenId; value is not sent. */
    public static void trackEvent(Context context, final String action, Long value, final String screenId, final String label) {
        final Context appContext = context.getApplicationContext();
        sender.execute(new Runnable() {
            @Override
            public void run() {
                if (!startSession(appContext))
                    return;
                ReqEvent event = new ReqEvent();
                event.setType(action);
                event.setSessionId(sessionId);
                event.setPageName(screenId);
                event.setUserAction(label);
                AmaroidClient.getInstance().fetchObject("https://ws.analytics.example/", "ws/analytics/event", event, SonSuccess.class, null);
            }
        });
    }

    /** Activities are not tracked automatically: each screen calls trackViewSubject itself. */
    public static Boolean isAutoTrackViewActivityEnable() {
        return false;
    }

    /** The current session's id, null until a session has started. */
    public static Long getSessionId() {
        return sessionId;
    }

    private static boolean startSession(Context context) {
        if (sessionId != null)
            return true;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            List<String> features = new ArrayList<>();
            FeatureInfo[] available = context.getPackageManager().getSystemAvailableFeatures();
            if (available != null)
                for (FeatureInfo feature : available)
                    features.add(feature.name);
            Configuration config = context.getResources().getConfiguration();
            Amaroid amaroid = Amaroid.getInstance();
            SonSession session = AmaroidClient.getInstance().startSession(context.getPackageName(), info.versionName,
                    info.versionCode, amaroid.getTag(), amaroid.getTag2(), amaroid.getTag3(), Build.BRAND, Build.MODEL,
                    Build.VERSION.SDK_INT, String.valueOf(config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK),
                    context.getResources().getDisplayMetrics().densityDpi, DeviceMasks.toFeatureMask(features),
                    DeviceMasks.toAbiMask(Arrays.asList(Build.SUPPORTED_ABIS)),
                    Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID), null, null, null);
            if (session.getErrorCode() == null || session.getErrorCode() == 0)
                sessionId = session.getSessionId();
            else
                Log.w(TAG, "session not started: " + session.getErrorCode());
        } catch (Exception e) {
            Log.e(TAG, "session not started", e);
        }
        return sessionId != null;
    }
}
