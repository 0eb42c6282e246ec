package ir.bradeza.chaargoosh;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.Signature;

import appserver.AppServer;
import com.squareup.leakcanary.internal.LeakCanaryInternals;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import standin.SdkStandIns;
import standin.StandInServer;

/**
 * The application class Robolectric uses in place of ApplicationContext (its name is "Test" + the
 * app's class name). Before the app's own onCreate it starts the stand-in servers on loopback (the
 * JVM's proxy and trust settings then point at them), gives the package the signing certificate an
 * installed app always has (the run's own, not a debug one), and forgets the previous test's
 * LeakCanary install, since Robolectric makes a new application per test in the same process.
 */
public class TestApplicationContext extends ApplicationContext {

    @Override
    public void onCreate() {
        // Retrofit hands replies to the main thread only on Android, which it tells by this name;
        // the app's callbacks touch views and toasts.
        System.setProperty("java.vm.name", "Dalvik");
        StandInServer server = StandInServer.start();
        AppServer.register(server);
        SdkStandIns.install(this);
        try (InputStream in = new FileInputStream(StandInServer.KEYSTORE)) {
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            keyStore.load(in, StandInServer.KEYSTORE_PASSWORD.toCharArray());
            shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName()).signatures =
                    new Signature[]{new Signature(keyStore.getCertificate("standin").getEncoded())};
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        LeakCanaryInternals.installedRefWatcher = null;
        super.onCreate();
    }
}
