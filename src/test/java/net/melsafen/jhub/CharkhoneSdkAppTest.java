/*
 * Checks that initSdk accepts the app's own secrets, and refuses a missing or malformed secret and
 * a wrong or absent version stamp in the manifest meta-data.
 */
package net.melsafen.jhub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CharkhoneSdkAppTest {
    private static final String STAMP = "net.melsafen.jhub.charkhune.sdk.VERSION";

    @Test
    public void initSdkRefusesAWrongStampAndBadSecrets() {
        Application app = RuntimeEnvironment.getApplication();
        String[] secrets = app.getResources().getStringArray(com.bradeza.chaargoosh.R.array.secrets);

        CharkhoneSdkApp.initSdk(app, secrets);
        // The first secret is the decimal modulus of the private key that initSdk builds.
        assertEquals(CharkhoneSdkApp.privateKey.getModulus().toString(), secrets[0]);

        assertThrows(IllegalArgumentException.class, () -> CharkhoneSdkApp.initSdk(app, new String[]{secrets[0]}));
        // A second secret that does not parse is refused with some RuntimeException; only that
        // supertype is asserted.
        assertThrows(RuntimeException.class, () -> CharkhoneSdkApp.initSdk(app, new String[]{secrets[0], "12ab"}));

        // Robolectric's package manager exposes the installed app's meta-data for editing, so the
        // stamp can be changed in place.
        Bundle metaData = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        metaData.putInt(STAMP, 501);
        assertThrows(IllegalArgumentException.class, () -> CharkhoneSdkApp.initSdk(app, secrets));
        metaData.remove(STAMP);
        assertThrows(IllegalArgumentException.class, () -> CharkhoneSdkApp.initSdk(app, secrets));
    }
}
