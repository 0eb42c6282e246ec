package net.melsafen.jhub.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.billingclient.util.IabHelper;
import com.android.billingclient.util.IabResult;
import com.android.billingclient.util.Inventory;
import com.android.billingclient.util.Purchase;

import net.melsafen.jhub.SdkRun;
import net.melsafen.jhub.inappsdk.R;
import net.melsafen.jhub.jstore.activity.InAppFacadeActivity;
import net.melsafen.jhub.util.AccountUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import standin.SdkStandIns;
import standin.StoreStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PurchaseThroughIabHelperTest {
    private final List<Object> results = new ArrayList<>();

    /**
     * paid is static, so it is reset after each test to keep later tests unpaid.
     */
    @After
    public void unpaid() {
        StoreStandIn.paid = false;
    }

    @Test
    public void buyingTheSubscriptionRunsTheSdkScreensAndEndsUnpaid() throws Exception {
        IabHelper helper = new IabHelper(SdkRun.start(), "key");
        // as IabUtils: the inventory is asked for right after setup starts; nobody is signed in yet
        helper.startSetup(results::add);
        // The query is made before setup ends; the helper waits for setup first, so results
        // receives the setup result before the inventory one.
        helper.queryInventoryAsync((result, inventory) -> results.add(result));
        SdkRun.await(() -> results.size() == 2);
        assertTrue(((IabResult) results.get(0)).isSuccess());
        assertEquals(6, ((IabResult) results.get(1)).getResponse());

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Request code 7 must match the one passed to handleActivityResult below.
        helper.launchPurchaseFlow(caller, "monthly_subscription", 7, (result, purchase) -> results.add(result), "payload-1");
        Intent buy = shadowOf(caller).getNextStartedActivityForResult().intent;
        assertEquals("monthly_subscription", buy.getStringExtra("sku"));

        // Robolectric only records the started intent, so the SDK screen is built from it by hand.
        ActivityController<InAppFacadeActivity> screen = Robolectric.buildActivity(InAppFacadeActivity.class, buy).setup();
        InAppFacadeActivity activity = screen.get();
        SdkRun.await(() -> activity.findViewById(R.id.linearTell).getVisibility() == View.VISIBLE);
        assertEquals("اشتراک ماهانه چهارگوش", ((TextView) activity.findViewById(R.id.contentTitle)).getText().toString());

        ((EditText) activity.findViewById(R.id.tellEditText)).setText("09351234567");
        activity.findViewById(R.id.buttonMTN).performClick();
        SdkRun.await(() -> activity.findViewById(R.id.linearVerify).getVisibility() == View.VISIBLE);

        ((EditText) activity.findViewById(R.id.verifyEditText)).setText(SdkStandIns.STORE.otpSentTo("09351234567"));
        activity.findViewById(R.id.buttonOk).performClick();
        // (the device has no Play services, so the SMS retriever shows its own dialog too)
        AlertDialog[] refused = new AlertDialog[1];
        // The one-element array lets the lambda hand the found dialog out, since captured locals
        // must be effectively final.
        SdkRun.await(() -> (refused[0] = dialogSaying("پرداخت از اعتبار سیم‌کارت انجام نشد")) != null);
        assertTrue(SdkStandIns.STORE.calls.contains("ws/factor/payByMtn"));
        refused[0].dismiss();
        SdkRun.await(activity::isFinishing);

        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        Intent data = shadowOf(activity).getResultIntent();
        // Trace: RESULT_CANCELED with RESPONSE_CODE 1 skips both the success and the problem
        // branches of handleActivityResult and ends as IABHELPER_USER_CANCELLED, which is -1005.
        assertEquals(1, data.getIntExtra("RESPONSE_CODE", -1));
        assertTrue(helper.handleActivityResult(7, Activity.RESULT_CANCELED, data));
        assertEquals(IabHelper.IABHELPER_USER_CANCELLED, ((IabResult) results.get(2)).getResponse());

        // signed in now: the inventory is read, and holds nothing; consuming is refused
        assertTrue(AccountUtil.getTicket() != null);
        Inventory[] owned = new Inventory[1];
        helper.queryInventoryAsync((result, inventory) -> owned[0] = inventory);
        SdkRun.await(() -> owned[0] != null);
        assertNull(owned[0].getPurchase("monthly_subscription"));
        Purchase credit = new Purchase("inapp", "{\"productId\":\"credit_5000\",\"purchaseToken\":\"t-1\"}", "");
        helper.consumeAsync(credit, (purchase, result) -> results.add(result));
        SdkRun.await(() -> results.size() == 4);
        // 8 is the billing code for an item not owned, as getResponseDesc names it.
        assertEquals(8, ((IabResult) results.get(3)).getResponse());

        // only a test can make the store report the subscription as owned
        StoreStandIn.paid = true;
        owned[0] = null;
        helper.queryInventoryAsync((result, inventory) -> owned[0] = inventory);
        SdkRun.await(() -> owned[0] != null);
        assertTrue(owned[0].getPurchase("monthly_subscription").isAutoRenewing());
        // the purchase screen reported itself to analytics by its @TrackName
        assertTrue(SdkStandIns.ANALYTICS.events.stream().anyMatch(e -> e.startsWith("PageView:CharkhonehSDK:")));
    }

    /**
     * Returns the first shown AlertDialog with exactly this message, or null so the await keeps
     * polling. String.valueOf turns a missing message into "null", which never matches.
     */
    private static AlertDialog dialogSaying(String message) {
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs())
            if (dialog instanceof AlertDialog && message.equals(String.valueOf(shadowOf((AlertDialog) dialog).getMessage())))
                return (AlertDialog) dialog;
        return null;
    }
}
