/*
 * Lets the user top up account credit or manage a daily subscription through in-app billing, then
 * refreshes the shown credit from the store web service. Choosing an amount sets a parallel pair
 * of amount and product key, and the pay button either starts a one-off purchase or, for the
 * subscription key, first queries the inventory. A one-off purchase takes three steps: fetch a
 * developer payload from the server, launch the billing flow, and have the server verify the
 * returned payload and token before the item is consumed and credit is reloaded. The billing
 * helper, the selected amount and key, and shared ApplicationContext fields such as
 * developerPayload and haveMontly are read across these asynchronous callbacks.
 */
package ir.bradeza.chaargoosh.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.sollero.commonutils.OSHelper;
import com.sollero.progressbutton.ProgressButtonComponent;
import com.android.billingclient.util.IabHelper;
import com.android.billingclient.util.IabResult;
import com.android.billingclient.util.Inventory;
import com.android.billingclient.util.Purchase;
import com.bradeza.chaargoosh.R;

import ir.bradeza.chaargoosh.ApplicationContext;
import ir.bradeza.chaargoosh.OkHTTPRequests;
import ir.bradeza.chaargoosh.model.User;
import ir.bradeza.chaargoosh.network.RetrofitSingleton;
import ir.bradeza.chaargoosh.network.request_body.SecureRequestBody;
import ir.bradeza.chaargoosh.network.response_model.GetCreditResponse;
import ir.bradeza.chaargoosh.network.webservice.StoreWebService;
import ir.bradeza.chaargoosh.util.CommonUtil;

import net.melsafen.jhub.CharkhoneSdkApp;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaymentActivity extends DrawerActivity implements View.OnClickListener {
    /**
     * Delay in milliseconds that updateViews waits before clearing the pay button's progress
     * state.
     */
    private static final int TIME_BEFORE_CLOSING_PAGE = 3000;
    private static final String ARG_DEFAULT_AMOUNT = "defaultAmount";
    public static final String ARG_SUCCESS = "success";

    private static final float DISABLE_VALUE = 0.5f;
    private static final float ENABLE_VALUE = 1f;
    private static final int MIN_AMOUNT_RIAL = 1000;

    private StoreWebService storeWebService;
    private ViewGroup sendToPaymentContainer;
    private ProgressButtonComponent payBtn;
    private TextView currentCreditTV;
    private TextView errorTV;
    /**
     * Holds eight zeros until onCreate replaces it with the value_payment resource array, which is
     * index-parallel to paymentString.
     */
    int[] payment_values = new int[8];
    private int defaultAmount = 5000;
    /**
     * Only a starting value; onCreate overwrites it with payment_values[0] and possibly with the
     * intent's amount.
     */
    private int selectedAmount = MIN_AMOUNT_RIAL;
    String[] paymentString;
    /**
     * Billing helper used for every purchase, inventory query and consume call; it is set to null
     * while being rebuilt, and each billing callback returns early when it is null.
     */
    IabHelper mHelper;
    IabHelper tempmHelper;
    private String selectedKey;

    TextView txtPay, txtValue1, txtValue2, txtValue3, txtValueMonthly;
    public static final String CHROME_PACKAGE = "com.android.chrome";

    public PaymentActivity() {

    }

    public static Intent getIntent(Context context) {
        return getIntent(context, -1);
    }

    /**
     * The value -1 means no amount is given, so no extra is added and onCreate reads 0, keeping
     * the first configured amount. The NEW_TASK flag lets a non-activity context start this
     * screen.
     */
    public static Intent getIntent(Context context, int amount) {
        Intent intent = new Intent(context, PaymentActivity.class);
        if (amount != -1) {
            intent.putExtra(ARG_DEFAULT_AMOUNT, amount);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment2);
        // The SDK is initialised with the secrets string array before any billing work.
        CharkhoneSdkApp.initSdk(this, getSecrets());
        payment_values = getResources().getIntArray(R.array.value_payment);
        paymentString = getResources().getStringArray(R.array.key_payment);
        // The first entries of the two parallel arrays are the default selection, matching the
        // fully opaque first option set below.
        selectedKey = paymentString[0];
        selectedAmount = payment_values[0];
        // Setup runs asynchronously, so a pay tap made before it finishes reaches a helper that
        // may not be ready.
        setUpIAB();
        Log.d("TAG ADDRESS", ApplicationContext.getWebServiceUrl() + "");
        storeWebService = RetrofitSingleton.getInstance().create(StoreWebService.class);

        txtValue1 = (TextView) findViewById(R.id.payment_value_1_txt);
        txtValue2 = (TextView) findViewById(R.id.payment_value_2_txt);
        txtValue3 = (TextView) findViewById(R.id.payment_value_3_txt);
        txtValueMonthly = (TextView) findViewById(R.id.payment_value_monthly);
        txtPay = (TextView) findViewById(R.id.txt_pay);

        txtValue1.setAlpha(ENABLE_VALUE);
        txtValue2.setAlpha(DISABLE_VALUE);
        txtValue3.setAlpha(DISABLE_VALUE);
        txtValueMonthly.setAlpha(DISABLE_VALUE);

        if (ApplicationContext.haveMontly) {
            txtValueMonthly.setText("لغو اشتراک اشتراک روزانه");
        } else {
            txtValueMonthly.setText("فعال سازی اشتراک روزانه");
        }

        payBtn = (ProgressButtonComponent) findViewById(R.id.payment_open_browser);
        sendToPaymentContainer = (ViewGroup) findViewById(R.id.sent_to_payment_container);
        currentCreditTV = (TextView) findViewById(R.id.payment_current_credit);
        errorTV = (TextView) findViewById(R.id.payment_error);

        // A caller amount replaces the selected amount but not the key. For example,
        // getIntent(context, 20000) gives selectedAmount 20000 with selectedKey still
        // paymentString[0].
        defaultAmount = getIntent().getIntExtra(ARG_DEFAULT_AMOUNT, 0);
        if (defaultAmount != 0){

            selectedAmount = defaultAmount;
        }


        currentCreditTV.setText(CommonUtil.getCreditString(this, ApplicationContext.getCurrentUser().getCredit()));

        payBtn.setOnClickListener(this);
        txtValue1.setOnClickListener(this);
        txtValue2.setOnClickListener(this);
        txtValue3.setOnClickListener(this);
        txtValueMonthly.setOnClickListener(this);
        // A launch carrying ARG_SUCCESS reports an earlier payment. True reloads credit and hides
        // the three amount options and the pay button. The monthly option stays visible. False
        // only shows the error text.
        if (getIntent().getExtras() != null) {

            if (getIntent().getExtras().containsKey(ARG_SUCCESS)) {

                if (getIntent().getBooleanExtra(ARG_SUCCESS, false)) {
                    getCredit();
                    txtValue1.setVisibility(View.GONE);
                    txtValue2.setVisibility(View.GONE);
                    txtValue3.setVisibility(View.GONE);
                    payBtn.setVisibility(View.GONE);
                } else {
                    errorTV.setVisibility(View.VISIBLE);
                    OSHelper.hideKeyboard(this);
                }
            }
        }
    }


    private void setUpIAB() {

        // The helper is built with a string key, and setup failure is only logged, so later
        // billing calls still run against this helper.
        mHelper = new IabHelper(this, "YOUR_BILLING_PUBLIC_KEY");

        try {
            mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                public void onIabSetupFinished(IabResult result) {
                    if (!result.isSuccess()) {
                        Log.d("Bazaar Log Tag", "Problem setting up In-app Billing: " + result);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Step one of a one-off purchase. Progress is shown at once, and every failing path must clear
     * it again through onFail. The request sends the amount as a string, the fixed channel name
     * and the selected key. The Listener callbacks hop to the UI thread before touching views or
     * starting the purchase flow.
     */
    private void startCharkhonehPaymentProgress() {
        payBtn.setInProgress(true);
        new OkHTTPRequests().responseListener(new OkHTTPRequests.Listener() {
            @Override
            public void onSuccess(int statusCode) {
                // A failed request also arrives here, with FAILED.
                if (statusCode != OkHTTPRequests.ACCEPTED) {
                    onFail(statusCode);
                    return;
                }
                Log.d("TAG", "Get Payload Successful");
                PaymentActivity.this.runOnUiThread(() -> startCharkhonehIntent());
            }

            @Override
            public void onSuccess(int code, String response) {

            }

            @Override
            public void onFail(int statusCode) {
                Log.d("TAG", "getPayload Failed! by code: " + statusCode);
                PaymentActivity.this.runOnUiThread(() -> payBtn.setInProgress(false));
            }
        }).getDeveloperPayload(selectedAmount + "", "charkhoneh", selectedKey);
    }


    /**
     * Passes selectedAmount as the third argument and the shared developerPayload as extra data,
     * and the purchase result returns through onActivityResult to mPurchaseFinishedListener. If
     * another async billing call is running, the helper is disposed, rebuilt through setUpIAB, and
     * the user is asked to retry.
     */
    private void startCharkhonehIntent() {
        try {
            mHelper.launchPurchaseFlow(this, selectedKey, selectedAmount, mPurchaseFinishedListener, ApplicationContext.developerPayload);
        } catch (IabHelper.IabAsyncInProgressException e) {
            Log.d("TAG", "Async in progress already..");

            try {
                mHelper.dispose();
                mHelper = null;
                setUpIAB();
                Toast.makeText(this, "لطفا مجددا سعی کنید", Toast.LENGTH_SHORT).show();
            } catch (IabHelper.IabAsyncInProgressException e1) {
                e1.printStackTrace();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("TAG", "onActivityResult(" + requestCode + "," + resultCode + "," + data);
        // Once the helper has been cleared during a rebuild, results are dropped here and super is
        // not called.
        if (mHelper == null) return;

        // The helper reports false for results it did not start, and only those go on to the
        // default handling.
        if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            Log.d("TAG", "onActivityResult handled by IABUtil.");
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.payment_open_browser:
                // The pay button branches on the key. The monthly key goes through an inventory
                // check first, which decides between cancelling and buying, and every other key
                // starts a payment directly.
                if (selectedKey.equals(getResources().getString(R.string.key_payment_monthly))) {
                    checkIfHave();
                } else {
                    startCharkhonehPaymentProgress();
                }
                // This clear runs right after the async work starts, not after it answers.
                // launchPurchaseFlow and the payload comparison in mPurchaseFinishedListener both
                // read this shared field later.
                ApplicationContext.developerPayload = "";
                break;
            // Each option case dims the other three and copies the amount and key at the same
            // index of the two parallel arrays, so both arrays need at least three entries.
            case R.id.payment_value_1_txt:
                txtValue1.setAlpha(ENABLE_VALUE);
                txtValue2.setAlpha(DISABLE_VALUE);
                txtValue3.setAlpha(DISABLE_VALUE);
                txtValueMonthly.setAlpha(DISABLE_VALUE);
                selectedAmount = payment_values[0];
                selectedKey = paymentString[0];
                txtPay.setText("پرداخت");
                break;
            case R.id.payment_value_2_txt:
                txtValue1.setAlpha(DISABLE_VALUE);
                txtValue2.setAlpha(ENABLE_VALUE);
                txtValue3.setAlpha(DISABLE_VALUE);
                txtValueMonthly.setAlpha(DISABLE_VALUE);
                selectedAmount = payment_values[1];
                selectedKey = paymentString[1];
                txtPay.setText("پرداخت");

                break;
            case R.id.payment_value_3_txt:
                txtValue1.setAlpha(DISABLE_VALUE);
                txtValue2.setAlpha(DISABLE_VALUE);
                txtValue3.setAlpha(ENABLE_VALUE);
                txtValueMonthly.setAlpha(DISABLE_VALUE);
                selectedAmount = payment_values[2];
                selectedKey = paymentString[2];
                txtPay.setText("پرداخت");

                break;
            case R.id.payment_value_monthly:
                txtValue1.setAlpha(DISABLE_VALUE);
                txtValue2.setAlpha(DISABLE_VALUE);
                txtValue3.setAlpha(DISABLE_VALUE);
                txtValueMonthly.setAlpha(ENABLE_VALUE);
                // The monthly option takes its amount and key from separate resources instead of
                // the arrays. Its button label depends on whether a subscription is already held.
                selectedAmount = getResources().getInteger(R.integer.value_payment_monthly);
                selectedKey = getResources().getString(R.string.key_payment_monthly);
                if (ApplicationContext.haveMontly) {
                    txtPay.setText("انجام");
                } else {
                    txtPay.setText("پرداخت");
                }
                break;
        }
    }

    /**
     * Gets the purchase result. A billing failure resets the button. If the returned payload
     * differs from the shared one, the method returns with no toast and no reset.
     */
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener
            = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase)
        {
            Log.d("TAG", "Purchase finished: " + result + ", purchase: " + purchase);
            if (mHelper == null) return;
            if (result.isFailure()) {
                Log.d("TAG", "Purchase Failed: " + result + ", purchase: " + purchase);
                Toast.makeText(PaymentActivity.this, "عملیات خرید با خطا مواجه شد", Toast.LENGTH_SHORT).show();
                payBtn.setInProgress(false);
                return;
            }
            // Calling equals on the shared field means a purchase whose payload is null fails this
            // local check rather than throwing.
            if (!ApplicationContext.developerPayload.equals(purchase.getDeveloperPayload())) {
                Log.d("TAG", "Local Check! Error purchasing. Authenticity verification failed. " + ApplicationContext.developerPayload + "!=" + purchase.getDeveloperPayload());
                return;
            }


            OkHTTPRequests.Listener simpleListener;
            OkHTTPRequests request = new OkHTTPRequests();
            simpleListener = new OkHTTPRequests.Listener() {
                @Override
                public void onSuccess(int statusCode) {
                    Log.d("TAG", "Get Stored Payload Successful");
                    PaymentActivity.this.runOnUiThread(() -> {
                        // After a failed request the stored answer is still the previous one.
                        if (statusCode == OkHTTPRequests.ACCEPTED && ApplicationContext.storedDeveloperPayload.equals("true")) {
                            Log.d("TAG", "Purchase successful.");
                            Toast.makeText(PaymentActivity.this, "خرید با موفقیت انجام شد", Toast.LENGTH_SHORT).show();
                            // A purchase whose SKU no longer matches the current selection, for
                            // example because another option was tapped during the flow, is
                            // confirmed but not consumed. Consuming leads to
                            // mConsumeFinishedListener and then a credit reload.
                            if (purchase.getSku().equals(selectedKey)) {
                                try {
                                    mHelper.consumeAsync(purchase, mConsumeFinishedListener);
                                    payBtn.setInProgress(false);
                                } catch (IabHelper.IabAsyncInProgressException e) {
                                    e.printStackTrace();

                                    if (ApplicationContext.haveMontly) {
                                        txtValueMonthly.setText("لغو اشتراک اشتراک روزانه");
                                    } else {
                                        txtValueMonthly.setText("فعال سازی اشتراک روزانه");
                                    }
                                    payBtn.setInProgress(false);
                                }
                            }
                        } else {
                            Log.d("TAG", "Online Check! Error purchasing. Authenticity verification failed." + ApplicationContext.developerPayload + "!=" + purchase.getDeveloperPayload());
                            Toast.makeText(PaymentActivity.this, "خرید ناموفق بود", Toast.LENGTH_SHORT).show();
                            payBtn.setInProgress(false);
                        }
                    });
                }

                @Override
                public void onSuccess(int code, String response) {

                }

                @Override
                public void onFail(int statusCode) {
                    Log.d("TAG", "Get Stored Payload Failed! by code: " + statusCode);
                    PaymentActivity.this.runOnUiThread(() -> {

                    });
                }
            };
            // Only one-off keys are verified by the server with payload, channel and purchase
            // token. The monthly key sets haveMontly and relabels locally, with no server call.
            if (!selectedKey.equals(getResources().getString(R.string.key_payment_monthly))) {
                request.responseListener(simpleListener).checkDeveloperPayload(purchase.getDeveloperPayload(), "charkhoneh", purchase.getToken());
            } else {
                ApplicationContext.haveMontly = true;
                Toast.makeText(PaymentActivity.this, "خرید با موفقیت انجام شد", Toast.LENGTH_SHORT).show();
                if (ApplicationContext.haveMontly) {
                    txtValueMonthly.setText("لغو اشتراک اشتراک روزانه");
                } else {
                    txtValueMonthly.setText("فعال سازی اشتراک روزانه");
                }
                payBtn.setInProgress(false);
            }
        }
    };

    /**
     * Reached only from checkIfHave. An inventory failure falls back to starting a new payment, so
     * the query never blocks a purchase.
     */
    private IabHelper.QueryInventoryFinishedListener mGotInventoryListener
            = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            Log.d("TAG", "Query inventory finished.");

            // Have we been disposed of in the meantime? If so, quit.
            if (mHelper == null) return;

            // Is it a failure?
            if (result.isFailure()) {
                Log.e("TAG", "Failed to query inventory: " + result);
                startCharkhonehPaymentProgress();
                return;
            }

            Log.d("TAG", "Query inventory was successful.");
            Log.d("TAG", "Initial inventory query finished; enabling main UI.");

            // An auto-renewing monthly subscription is cancelled, none at all starts a new payment
            Purchase test = inventory.getPurchase(getResources().getString(R.string.key_payment_monthly));
            boolean isPremium = (test != null && test.isAutoRenewing());

            // A monthly purchase that exists but is not auto-renewing matches neither branch, so
            // the tap has no visible result and the button is never put in progress.
            if (isPremium) {
                cancel(test);
            } else if (test == null) {
                startCharkhonehPaymentProgress();
            }
        }
    };

    // Called when consumption is complete
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        // Consumption success is the point where credit is reloaded. A consume error is only
        // logged, and the shown credit is not refreshed.
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            Log.d("TAG", "Consumption finished. Purchase: " + purchase + ", result: " + result);

            // if we were disposed of in the meantime, quit.
            if (mHelper == null) return;

            if (result.isSuccess()) {
                Log.d("TAG", "Consumption successful. Provisioning.");
                getCredit();

            } else {
                Log.d("TAG", "Error while consuming: " + result);
            }
        }
    };

    /**
     * Starts the monthly path. If another async billing operation is running, the tap is only
     * logged and the user gets no feedback.
     */
    private void checkIfHave() {
        Log.d("TAG", "Setup successful. Querying inventory.");
        try {
            mHelper.queryInventoryAsync(mGotInventoryListener);
        } catch (IabHelper.IabAsyncInProgressException e) {
            e.printStackTrace();
            Log.e("TAG", "Error querying inventory. Another async operation in progress.");
        }
    }

    /**
     * Asks the server to unsubscribe using the purchase token. Both success callbacks show a
     * toast, start LauncherActivity and call finishAffinity, which closes this task's activities.
     * Only the two-argument callback sets haveMontly to false before relabelling.
     */
    private void cancel(Purchase test) {
        OkHTTPRequests.Listener simpleListener;
        OkHTTPRequests request = new OkHTTPRequests();
        simpleListener = new OkHTTPRequests.Listener() {
            @Override
            public void onSuccess(int statusCode) {
                PaymentActivity.this.runOnUiThread(() -> {
                    Toast.makeText(PaymentActivity.this, "اشتراک شما لغو شد", Toast.LENGTH_SHORT).show();
                    if (ApplicationContext.haveMontly) {
                        txtValueMonthly.setText("لغو اشتراک اشتراک روزانه");
                    } else {
                        txtValueMonthly.setText("فعال سازی اشتراک روزانه");
                    }
                    Intent intent = new Intent(PaymentActivity.this, LauncherActivity.class);
                    startActivity(intent);
                    finishAffinity();
                });
            }

            @Override
            public void onSuccess(int code, String response) {
                PaymentActivity.this.runOnUiThread(() -> {
                    Toast.makeText(PaymentActivity.this, "اشتراک شما لغو شد", Toast.LENGTH_SHORT).show();
                    ApplicationContext.haveMontly = false;

                    if (ApplicationContext.haveMontly) {
                        txtValueMonthly.setText("لغو اشتراک روزانه");
                    } else {
                        txtValueMonthly.setText("فعال سازی اشتراک روزانه");
                    }

                    Intent intent = new Intent(PaymentActivity.this, LauncherActivity.class);
                    startActivity(intent);
                    finishAffinity();
                });


            }

            @Override
            public void onFail(int statusCode) {
                PaymentActivity.this.runOnUiThread(() -> {
                    Toast.makeText(PaymentActivity.this, "خطایی رخ داده است", Toast.LENGTH_SHORT).show();
                    if (ApplicationContext.haveMontly) {
                        txtValueMonthly.setText("لغو اشتراک اشتراک روزانه");
                    } else {
                        txtValueMonthly.setText("فعال سازی اشتراک روزانه");
                    }
                });

            }
        };
        request.responseListener(simpleListener).unsubscribeMTN(test.getToken());
    }

    /**
     * Reloads credit from the store service with a SecureRequestBody. A null response, a null body
     * or any status other than 200 is passed to onFailure with a null throwable. That shows the
     * network error and closes the activity, so a failed reload always leaves this screen.
     */
    private void getCredit() {
        showLoadingIndicator();
        Call<GetCreditResponse> call = storeWebService.getCredit(new SecureRequestBody());
        call.enqueue(new Callback<GetCreditResponse>() {
            @Override
            public void onResponse(Call<GetCreditResponse> call, Response<GetCreditResponse> response) {
                if (response == null || response.body() == null || response.body().getStatus() != 200) {
                    onFailure(call, null);
                    return;
                }

                // The current user is updated in place and stored back through setCurrentUser, so
                // other screens reading ApplicationContext see the new credit.
                User me = ApplicationContext.getCurrentUser();
                me.setCredit(response.body().getNewCredit());
                ApplicationContext.setCurrentUser(PaymentActivity.this, me);

                updateViews();
                hideLoadingIndicator();
            }

            @Override
            public void onFailure(Call<GetCreditResponse> call, Throwable t) {
                showNetworkError();
                hideLoadingIndicator();
                finish();
            }
        });
    }

    private void updateViews() {
        // The credit is rendered with getPriceTooman here, while onCreate used getCreditString, so
        // the format can change after a reload.
        currentCreditTV.setText(CommonUtil.getPriceTooman(this, ApplicationContext.getCurrentUser().getCredit()));
        // The Handler binds to the calling thread's looper, which is the main thread in Retrofit's
        // Android callback. The button keeps spinning for TIME_BEFORE_CLOSING_PAGE, 3000 ms, after
        // the credit appears.
        new Handler().postDelayed(() -> {
            payBtn.setInProgress(false);
        }, TIME_BEFORE_CLOSING_PAGE);
    }

    /**
     * Public because onCreate passes its result straight to CharkhoneSdkApp.initSdk; it reads the
     * secrets string array from resources on each call.
     */
    public String[] getSecrets() {
        return getResources().getStringArray(R.array.secrets);
    }


}
