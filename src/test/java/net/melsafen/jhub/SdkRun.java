package net.melsafen.jhub;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.bradeza.chaargoosh.R;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import standin.SdkStandIns;

/** Starts the SDK as the app does (initSdk with the app's secrets, SDK forced) against the stand-ins. */
public final class SdkRun {
    public static Application start() {
        Application app = RuntimeEnvironment.getApplication();
        SdkStandIns.install(app);
        CharkhoneSdkApp.initSdk(app, app.getResources().getStringArray(R.array.secrets), true);
        return app;
    }

    /** Runs the main looper until the condition holds (background work reports through it). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
