/*
 * Checks that the manifest routes the SMS retriever broadcast to SmsVerifyCodeReceiver. The
 * receiver must rebroadcast the code from a successful message under InAppFacadeActivity's
 * verify-code action, and ignore a timeout.
 */
package net.melsafen.jhub.jstore.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.Status;

import net.melsafen.jhub.SdkRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SmsVerifyCodeReceiverTest {

    @Test
    public void theRetrievedSmsCodeReachesThePurchaseScreensReceiver() throws Exception {
        Application app = SdkRun.start();
        List<ResolveInfo> declared = app.getPackageManager().queryBroadcastReceivers(new Intent(SmsRetriever.SMS_RETRIEVED_ACTION), 0);
        assertEquals(SmsVerifyCodeReceiver.class.getName(), declared.get(0).activityInfo.name);
        // The receiver is instantiated from the manifest's class name, as the system would, rather
        // than through its constructor.
        BroadcastReceiver receiver = (BroadcastReceiver) Class.forName(declared.get(0).activityInfo.name).newInstance();
        List<String> codes = new ArrayList<>();
        // Stands in for the purchase screen's receiver, collecting each verifyCode extra.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                codes.add(intent.getStringExtra("verifyCode"));
            }
        }, new IntentFilter(InAppFacadeActivity.getVerifyCodeAction()));

        // The code arrives in Persian digits, ۴۸۲۹۱, and the test expects it as the ASCII 48291.
        receiver.onReceive(app, new Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(SmsRetriever.EXTRA_STATUS, Status.RESULT_SUCCESS)
                .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, "<#> کد تایید شما ۴۸۲۹۱ است\nFA+9qCX9VSu"));
        receiver.onReceive(app, new Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(SmsRetriever.EXTRA_STATUS, Status.RESULT_TIMEOUT));
        // Idling delivers the broadcasts queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();

        // Exactly one code is expected; the timeout broadcast must add nothing.
        assertEquals(List.of("48291"), codes);
    }
}
