/*
 * Covers the saved server root from bootstrap, buying credit and the monthly subscription through
 * the store's purchase screen, and ordering a product from the store. Purchases tap a package and
 * then the open-browser button. buyWith captures the intent started for a result, and
 * receiveResult feeds the store's answer back to the screen. Some tests set the static flags
 * StoreStandIn.paid and ApplicationContext.haveMontly, and unpaid() resets both after every test.
 */
package ir.bradeza.chaargoosh.jobs;

import static ir.bradeza.chaargoosh.jobs.AppRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bradeza.chaargoosh.R;

import ir.bradeza.chaargoosh.ApplicationContext;
import ir.bradeza.chaargoosh.activity.*;
import ir.bradeza.chaargoosh.util.CommonUtil;
import ir.bradeza.chaargoosh.util.PreferenceHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import standin.StoreStandIn;

/** Bootstrap, payment through the store and the product store. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    /**
     * Resets the static flags after each test, pass or fail, so a paid state cannot carry into the
     * next test.
     */
    @After
    public void unpaid() {
        settle();
        StoreStandIn.paid = false;
        ApplicationContext.haveMontly = false;
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void bootstrapKeepsTheConfigServersRootForTheNextStart() {
        PreferenceHelper prefs = new PreferenceHelper(app());
        // The root is saved asynchronously under web_service_root, so the test polls for it.
        // getWebServiceUrl must then return the same value.
        assertTrue(await(() -> "https://app-server.example/api/".equals(prefs.getString("web_service_root"))));
        assertEquals("https://app-server.example/api/", ApplicationContext.getWebServiceUrl());
    }

    /**
     * The purchase intent may be started later, so the test polls for it. The one-element array
     * lets the lambda hand the intent out.
     */
    private static ShadowActivity.IntentForResult buyWith(PaymentActivity payment, int packageId) {
        click(payment, packageId);
        click(payment, R.id.payment_open_browser);
        ShadowActivity.IntentForResult[] buy = new ShadowActivity.IntentForResult[1];
        assertTrue(await(() -> (buy[0] = shadowOf(payment).getNextStartedActivityForResult()) != null));
        return buy[0];
    }

    /** What the store's purchase screen returns for a bought item. */
    private static Intent bought(String sku) {
        // The purchase data carries the sku, a token of "token-" plus the sku, and the
        // developerPayload copied from ApplicationContext, so the payload equals the one the app
        // holds. The signature is left empty.
        String data = "{\"orderId\":\"o-1\",\"productId\":\"" + sku + "\",\"purchaseToken\":\"token-" + sku
                + "\",\"developerPayload\":\"" + ApplicationContext.developerPayload + "\"}";
        // A RESPONSE_CODE of 0 is the in-app billing code for success, and 1, used for the
        // cancelled cases, means the user cancelled.
        return new Intent().putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", data).putExtra("INAPP_DATA_SIGNATURE", "");
    }

    @Test
    public void creditPackageBoughtThroughTheStoreRaisesTheCredit() throws Exception {
        logIn();
        PaymentActivity payment = start(PaymentActivity.class, PaymentActivity.getIntent(app()));
        TextView credit = payment.findViewById(R.id.payment_current_credit);
        // The signed-in user starts with a credit of 50000, formatted by getCreditString.
        assertEquals(CommonUtil.getCreditString(payment, 50000), credit.getText().toString());

        // The second value button asks the store for the credit_10000 sku.
        ShadowActivity.IntentForResult unpaid = buyWith(payment, R.id.payment_value_2_txt);
        assertEquals("credit_10000", unpaid.intent.getStringExtra("sku"));
        shadowOf(payment).receiveResult(unpaid.intent, Activity.RESULT_CANCELED, new Intent().putExtra("RESPONSE_CODE", 1));
        assertTrue(toasted("عملیات خرید با خطا مواجه شد"));

        signInToStore("09351234567");
        StoreStandIn.paid = true;
        ShadowActivity.IntentForResult buy = buyWith(payment, R.id.payment_value_2_txt);
        // After signing in to the store with paid set, an OK result for credit_10000 raises the
        // credit from 50000 to 60000.
        shadowOf(payment).receiveResult(buy.intent, Activity.RESULT_OK, bought("credit_10000"));
        assertTrue(toasted("خرید با موفقیت انجام شد"));
        assertTrue(await(() -> ApplicationContext.getCurrentUser().getCredit() == 60000));
        // The refreshed label is compared with getPriceTooman, not with the getCreditString format
        // it started in.
        assertTrue(await(() -> CommonUtil.getPriceTooman(payment, 60000).equals(credit.getText().toString())));
    }

    @Test
    public void monthlySubscriptionIsBoughtThenCancelled() throws Exception {
        logIn();
        PaymentActivity payment = start(PaymentActivity.class, PaymentActivity.getIntent(app()));
        ShadowActivity.IntentForResult buy = buyWith(payment, R.id.payment_value_monthly);
        assertEquals("monthly_subscription", buy.intent.getStringExtra("sku"));

        signInToStore("09351234567");
        StoreStandIn.paid = true;
        // The flag is set directly before a new payment screen opens, so that screen shows the
        // subscribed state with its cancel label.
        ApplicationContext.haveMontly = true;
        PaymentActivity subscribed = start(PaymentActivity.class, PaymentActivity.getIntent(app()));
        assertEquals("لغو اشتراک اشتراک روزانه", ((TextView) subscribed.findViewById(R.id.payment_value_monthly)).getText().toString());
        click(subscribed, R.id.payment_value_monthly);
        click(subscribed, R.id.payment_open_browser);
        assertTrue(toasted("اشتراک شما لغو شد"));
        assertFalse(ApplicationContext.haveMontly);
        // Cancelling clears the flag and sends the user back to the launcher.
        assertEquals("LauncherActivity", nextStartedName(subscribed));
    }

    @Test
    public void storeFromTheDrawerOrdersAProductWithCreditOrAddCreditWhenShort() {
        logIn();
        MainActivity main = start(MainActivity.class);
        drawerRow(main, app().getString(R.string.chaargoosh_store)).performClick();
        ProductListActivity list = start(ProductListActivity.class, nextStarted(main));
        // In the product list's drawer, the store row is marked as selected.
        assertTrue(drawerRow(list, app().getString(R.string.chaargoosh_store)).isSelected());
        View grid = list.findViewById(R.id.product_recycler_view);
        row(grid, "Tote bag").performClick();
        ProductActivity product = start(ProductActivity.class, nextStarted(list));
        click(product, R.id.product_buy_container);
        click(product, R.id.buy_product_buy_btn);
        // Ordering with an empty phone field is refused with a toast.
        assertTrue(toasted(app().getString(R.string.error_phone_is_empty)));
        ((EditText) product.findViewById(R.id.buy_product_phone)).setText("09121234567");
        click(product, R.id.buy_product_buy_btn);
        assertTrue(await(() -> shown(product.findViewById(R.id.buy_product_success_container))));
        // The first order is paid from credit, which drops to 20000.
        assertEquals(20000, ApplicationContext.getCurrentUser().getCredit());

        click(product, R.id.buy_product_close);
        click(product, R.id.product_buy_container);
        ((EditText) product.findViewById(R.id.buy_product_phone)).setText("09121234567");
        click(product, R.id.buy_product_buy_btn);
        click(product, R.id.buy_product_close); // closed before the answer arrives
        // The pause lets the second order's answer arrive while its dialog is closed, and the
        // screen must keep working afterwards.
        pause(300);
        click(product, R.id.product_buy_container);
        ((EditText) product.findViewById(R.id.buy_product_phone)).setText("09121234567");
        click(product, R.id.buy_product_buy_btn);
        // The third order then finds the credit short and shows the not-enough panel.
        assertTrue(await(() -> shown(product.findViewById(R.id.buy_product_credit_not_enough_container))));
        click(product, R.id.buy_product_add_credit);
        Intent pay = nextStarted(product);
        assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());
        // The payment screen is opened with a default amount of 30000.
        assertEquals(30000, pay.getIntExtra("defaultAmount", 0));
    }
}
