/*
 * Checks whether the user holds an active monthly subscription through an in-app billing helper,
 * then opens either the main screen or the welcome screen. checkSubscription stores the context in
 * a static field, initializes an SDK with a string array from resources, builds the helper and
 * starts its setup, then requests an inventory query. The query's listener reads the same static
 * helper and context, so checkSubscription must run first. Only the listener, not
 * checkSubscription itself, starts an activity.
 */
package ir.bradeza.chaargoosh.util;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.android.billingclient.util.IabHelper;
import com.android.billingclient.util.IabResult;
import com.android.billingclient.util.Inventory;
import com.android.billingclient.util.Purchase;
import com.bradeza.chaargoosh.R;

import ir.bradeza.chaargoosh.ApplicationContext;
import ir.bradeza.chaargoosh.activity.MainActivity;
import ir.bradeza.chaargoosh.activity.WelcomeActivity;

import net.melsafen.jhub.CharkhoneSdkApp;

public class IabUtils {
    /**
     * Shared by checkSubscription, setUpIAB and the inventory listener; a null value makes the
     * listener return without navigating.
     */
    static IabHelper mHelper;
    static Context mContext;

    public static void checkSubscription(Context context) {
        // Must be assigned before getSecrets and setUpIAB, which both read mContext.
        mContext = context;

        CharkhoneSdkApp.initSdk(context.getApplicationContext(), getSecrets());

        setUpIAB();
        Log.d("TAG", "Setup successful. Querying inventory.");
        try {
            // The inventory query is requested as soon as startSetup returns, not from the setup
            // callback.
            mHelper.queryInventoryAsync(mGotInventoryListener);
        } catch (IabHelper.IabAsyncInProgressException e) {
            Log.e("TAG", "Error querying inventory. Another async operation in progress.");
        }
    }


    private static String[] getSecrets() {
        String[] strings = mContext.getResources().getStringArray(R.array.secrets);
        return strings;
    }

    private static void setUpIAB() {
        mHelper = new IabHelper(mContext, "YOUR_BASE64_ENCODED_PUBLIC_KEY");

        try {
            // A failed setup is only logged, and the caller is not told.
            mHelper.startSetup(result -> {
                if (!result.isSuccess()) {
                    Log.d("Bazaar Log Tag", "Problem setting up In-app Billing: " + result);
                    return;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // Listener that's called when we finish querying the items and subscriptions we own
    private static IabHelper.QueryInventoryFinishedListener mGotInventoryListener
            = new IabHelper.QueryInventoryFinishedListener() {
        // Starts exactly one activity: WelcomeActivity on a failed query or when there is no
        // active subscription, otherwise MainActivity.
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            Log.d("TAG", "Query inventory finished.");

            // Have we been disposed of in the meantime? If so, quit.
            if (mHelper == null) return;

            // Is it a failure?
            if (result.isFailure()) {
                Log.e("TAG", "Failed to query inventory: " + result);
                // No subscription is known (e.g. no store login yet): the welcome screen offers one.
                mContext.startActivity(new Intent(mContext, WelcomeActivity.class));
                return;
            }

            Log.d("TAG", "Query inventory was successful.");

            // Do we have an active monthly subscription?
            Log.d("TAG", "Initial inventory query finished; enabling main UI.");

            // The product id comes from a string resource. The subscription counts as active only
            // when a purchase exists and is set to auto-renew, so a purchase that will not renew
            // sends the user to WelcomeActivity.
            Purchase montly = inventory.getPurchase(mContext.getResources().getString(R.string.key_payment_monthly));
            boolean active = montly != null && montly.isAutoRenewing();


            if (!active) {
                Intent intent = new Intent(mContext, WelcomeActivity.class);
                mContext.startActivity(intent);
            } else {
                // The global flag is set before MainActivity starts, so that screen can read it.
                ApplicationContext.haveMontly = true;
                mContext.startActivity(MainActivity.getIntent(mContext));
            }
        }


    };

}
