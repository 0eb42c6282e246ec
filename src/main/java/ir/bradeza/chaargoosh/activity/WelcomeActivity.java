/*
 * Runs a welcome screen with swipeable slides and a subscription sign-up that decides, from the
 * server's answer, between an in-app billing purchase and a phone confirmation-code exchange.
 * Swipes reach onSwipe only because every touch is forwarded to Sensey, and both swipes and Back
 * move between the slide views tracked by slideNumber. The subscribe button leads to checkStatus,
 * whose reply sets operator and picks either the inventory-query-then-purchase path or
 * requestSubscriptionCodeMci; a second tap then goes to requestConfirmSubscription. The fields
 * phone, optID, code and operator carry data between these asynchronous callbacks. Each successful
 * path sets ApplicationContext.haveMontly, saves phone and operator to preferences and opens
 * MainActivity.
 */
package ir.bradeza.chaargoosh.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.billingclient.util.IabHelper;
import com.android.billingclient.util.IabResult;
import com.android.billingclient.util.Inventory;
import com.android.billingclient.util.Purchase;
import com.github.nisrulz.sensey.Sensey;
import com.github.nisrulz.sensey.TouchTypeDetector;
import com.bradeza.chaargoosh.R;

import ir.bradeza.chaargoosh.ApplicationContext;
import ir.bradeza.chaargoosh.OkHTTPRequests;
import ir.bradeza.chaargoosh.util.PreferenceHelper;

import java.util.Random;

import net.melsafen.amaroidsdk.TrackHelper;
import net.melsafen.jhub.CharkhoneSdkApp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own gesture listener and its own button click listener, so all input handling
 * lives in this class.
 */
public class WelcomeActivity extends AppCompatActivity
        implements TouchTypeDetector.TouchTypListener, View.OnClickListener {

    /**
     * Built in setUpIAB and rebuilt when launching a purchase fails; every billing callback
     * returns early while it is null.
     */
    private IabHelper mHelper;
    /**
     * Holds 1, 2 or 3 for the visible slide; next sets it to 2, and prev and onBackPressed lower
     * it by one.
     */
    int slideNumber = 1;
    ImageView imgSlide1, imgSlide2, imgSlide3;
    ViewGroup vgSlide2;
    Button btnSubscription;
    EditText edtPhone;
    String phone;
    /**
     * Filled from the "OptId" of the code-request reply and sent back with the code in
     * requestConfirmSubscription.
     */
    String optID;
    String code;
    /**
     * Starts empty and is set only in the checkStatus reply, before either sign-up path runs; its
     * value is saved when sign-up succeeds.
     */
    String operator = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome_dual);
        // The SDK is initialised with the resource string array from getSecrets before the billing
        // helper is created on the next line.
        CharkhoneSdkApp.initSdk(this, getSecrets(), true);
        // Billing setup is asynchronous; when it completes it runs the silent inventory check, so
        // a user who already subscribed goes straight to MainActivity.
        setUpIAB();
        if (this.getApplicationContext().getPackageName().equals("ir.bradeza.chaargoosh.charkhoneh"))
            TrackHelper.trackViewSubject(this, this);
        imgSlide1 = (ImageView) findViewById(R.id.img_slide1);
        imgSlide2 = (ImageView) findViewById(R.id.img_slide2);
        imgSlide3 = (ImageView) findViewById(R.id.img_slide3);
        vgSlide2 = (ViewGroup) findViewById(R.id.vg_slide_dual_payment);
        // Sensey has to be initialised before touch detection starts; this activity then receives
        // the gesture callbacks below.
        Sensey.getInstance().init(getApplicationContext());
        Sensey.getInstance().startTouchTypeDetection(getApplicationContext(), this);
        edtPhone = (EditText) findViewById(R.id.edtPhone);
        btnSubscription = (Button) findViewById(R.id.btnSubscription);
        btnSubscription.setOnClickListener(this);

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Without this forwarding Sensey sees no touches and onSwipe never fires; super is still
        // called so views keep getting their touch events.
        Sensey.getInstance().setupDispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onTwoFingerSingleTap() {

    }

    @Override
    public void onThreeFingerSingleTap() {

    }

    @Override
    public void onDoubleTap() {

    }

    @Override
    public void onSwipe(int swipeDirection) {
        // A right swipe goes back a slide and a left swipe goes forward; other directions are
        // ignored.
        switch (swipeDirection) {
            case TouchTypeDetector.SWIPE_DIR_RIGHT:
                prev();
                break;
            case TouchTypeDetector.SWIPE_DIR_LEFT:
                next();
                break;
            default:
                break;
        }
    }

    @Override
    public void onScroll(int scrollDirection) {

    }

    @Override
    public void onSingleTap() {

    }

    @Override
    public void onLongPress() {

    }

    /**
     * Always hides the first slide and shows the payment group, setting slideNumber to 2 whatever
     * the current slide is.
     */
    private void next() {
        imgSlide1.setVisibility(View.GONE);
        vgSlide2.setVisibility(View.VISIBLE);
        slideNumber = 2;
    }

    private void prev() {
        // There is no earlier slide than 1, so a right swipe there does nothing.
        if (slideNumber == 1)
            return;
        else if (slideNumber == 2) {
            vgSlide2.setVisibility(View.GONE);
            imgSlide1.setVisibility(View.VISIBLE);
            slideNumber--;
        } else if (slideNumber == 3) {
            imgSlide2.setVisibility(View.VISIBLE);
            imgSlide3.setVisibility(View.GONE);
            slideNumber--;
        }
    }

    @Override
    public void onBackPressed() {
        // Back leaves the activity only from slide 1; on later slides it steps back one slide the
        // same way prev does.
        if (slideNumber == 1) {
            super.onBackPressed();
        } else if (slideNumber == 2) {
            vgSlide2.setVisibility(View.GONE);
            imgSlide1.setVisibility(View.VISIBLE);
            slideNumber--;
        } else if (slideNumber == 3) {
            imgSlide2.setVisibility(View.VISIBLE);
            imgSlide3.setVisibility(View.GONE);
            slideNumber--;
        }
    }

    /**
     * Sends the phone field exactly as typed, without get98Format, unlike the code-request call.
     */
    private void checkStatus() {
        new OkHTTPRequests().responseListener(new OkHTTPRequests.Listener() {
            @Override
            public void onSuccess(int responseCode) {
                WelcomeActivity.this.runOnUiThread(() -> {
                });

            }

            @Override
            public void onSuccess(int responseCode, String message) {
                WelcomeActivity.this.runOnUiThread(() -> {
                    try {
                        JSONObject jsonObject = new JSONObject(message);
                        // Both "Message" must equal "Successful" and "Data"."Subscribed" must
                        // equal the string "True"; a missing key throws, the exception is only
                        // printed and the screen stays as it is.
                        if (jsonObject.getString("Message").equals("Successful") &&
                                jsonObject.getJSONObject("Data").getString("Subscribed").equals("True")) {
                            ApplicationContext.haveMontly = true;
                            Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
                            startActivity(intent);
                            // finishAffinity only schedules closing this task's activities, so the
                            // toast and preference writes that follow still run.
                            finishAffinity();
                            Toast.makeText(WelcomeActivity.this, "خرید با موفقیت انجام شد", Toast.LENGTH_SHORT).show();
                            setPhone(WelcomeActivity.this, get98Format(edtPhone.getText().toString()));
                            setOperator(WelcomeActivity.this, operator);
                        } else {
                            // Not yet subscribed: a "regex_operator" of "mtn" takes the billing
                            // purchase path, and any other value takes the confirmation-code path.
                            if (jsonObject.getString("regex_operator").equals("mtn")) {
                                operator = "mtn";
                                startSubscriptionMTN();
                            } else {
                                operator = "mci";
                                requestSubscriptionCodeMci();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            }

            @Override
            public void onFail(int responseCode) {
                WelcomeActivity.this.runOnUiThread(() -> {
                });
            }
        }).requestStatus(edtPhone.getText().toString());
    }

    public String[] getSecrets() {
        return getResources().getStringArray(R.array.secrets);
    }

    /**
     * Asks the server to send a confirmation code to the 98-formatted number; on success the
     * screen turns into code entry.
     */
    private void requestSubscriptionCodeMci() {
        new OkHTTPRequests().responseListener(new OkHTTPRequests.Listener() {
            @Override
            public void onSuccess(int responseCode) {

                WelcomeActivity.this.runOnUiThread(() -> {
                });


            }

            @Override
            public void onSuccess(int responseCode, String message) {
                WelcomeActivity.this.runOnUiThread(() -> {
                    try {
                        JSONObject jsonObject = new JSONObject(message);
                        if (jsonObject.getString("Message").equals("Successful")) {

                            // The number is saved before the field is cleared, because from here
                            // on the same EditText holds the confirmation code.
                            phone = get98Format(edtPhone.getText().toString());
                            optID = jsonObject.getString("OptId");
                            edtPhone.setHint("کد تایید");
                            edtPhone.setText("");
                            // onClick compares the button label with this exact text, so changing
                            // it here alone would make the next tap repeat checkStatus instead of
                            // confirming.
                            btnSubscription.setText("تایید عضویت");

                        } else {
                            Toast.makeText(WelcomeActivity.this, "خطایی رخ داده است", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        Toast.makeText(WelcomeActivity.this, "خطایی رخ داده است", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onFail(int responseCode) {
                WelcomeActivity.this.runOnUiThread(() -> {
                    Toast.makeText(WelcomeActivity.this, "خطایی رخ داده است", Toast.LENGTH_SHORT).show();
                });
            }
        }).requestConfirmationCode(get98Format(edtPhone.getText().toString()));
    }

    private void startSubscriptionMTN() {
        // Unlike the startup check, this query uses the listener that launches a purchase when no
        // active monthly subscription is found.
        checkIfHave();

    }

    private void checkIfHave() {
        Log.d(TAG, "Setup successful. Querying inventory.");
        try {
            // If another billing operation such as the startup query is still running, the query
            // is refused, only an error is logged and the user has to tap again.
            mHelper.queryInventoryAsync(mGotInventoryListener);
        } catch (IabHelper.IabAsyncInProgressException e) {
            Log.e(TAG, "Error querying inventory. Another async operation in progress.");
        }
    }

    private void setUpIAB() {
        mHelper = new IabHelper(this, "YOUR_BASE64_ENCODED_PUBLIC_KEY");

        try {
            // The inventory check runs whether or not setup succeeded; the result only decides
            // what gets logged.
            mHelper.startSetup(result -> {
                if (result.isSuccess()) {
                    Log.d(TAG, "Problem setting up In-app Billing: result");
                }
                try {
                    mHelper.queryInventoryAsync(mGotInventoryListenerCheck);
                } catch (IabHelper.IabAsyncInProgressException e) {
                    Log.e(TAG, "Error querying inventory. Another async operation in progress.");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final private static String TAG = "TAG";

    /**
     * Used on the purchase path: a failed query or no monthly purchase launches the purchase flow,
     * an auto-renewing one opens MainActivity, and a purchase that exists but does not auto-renew
     * leaves the screen as it is.
     */
    private IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            Log.d(TAG, "Query inventory finished.");
            if (mHelper == null) return;
            if (result.isFailure()) {
                Log.e(TAG, "Failed to query inventory: " + result);
                // Not signed in to the store yet: the purchase screens sign the user in.
                startCharkhonehIntent();
                return;
            }
            Log.d(TAG, "Query inventory was successful.");
            Log.d(TAG, "Initial inventory query finished; enabling main UI.");
            Purchase montly = inventory.getPurchase(getResources().getString(R.string.key_payment_monthly));

            // The purchase counts only when it exists and auto-renews; a monthly purchase with
            // isAutoRenewing false gives false here, and it is not null either, so neither branch
            // below runs.
            boolean charkhonehObj = montly != null && montly.isAutoRenewing();
            if (charkhonehObj) {
                ApplicationContext.haveMontly = true;
                Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
                // NEW_TASK together with CLEAR_TASK replaces the whole task, so Back cannot return
                // here even though finishAffinity is not called on this path.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            } else if (montly == null) {
                startCharkhonehIntent();
            }
        }
    };

    /**
     * Silent startup check: it opens MainActivity only for an active auto-renewing monthly
     * purchase and never starts a purchase, even when the query fails.
     */
    private IabHelper.QueryInventoryFinishedListener mGotInventoryListenerCheck = new IabHelper.QueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            Log.d(TAG, "Query inventory finished.");
            if (mHelper == null) return;
            if (result.isFailure()) {
                Log.e(TAG, "Failed to query inventory: " + result);
                return;
            }
            Log.d(TAG, "Query inventory was successful.");
            Log.d(TAG, "Initial inventory query finished; enabling main UI.");
            Purchase montly = inventory.getPurchase(getResources().getString(R.string.key_payment_monthly));

            boolean charkhonehObj = montly != null && montly.isAutoRenewing();
            if (charkhonehObj) {
                ApplicationContext.haveMontly = true;
                Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        }
    };

    private void startCharkhonehIntent() {
        Random r = new Random();
        int Low = 0;
        int High = 10000;
        // nextInt(10000 - 0 + 1) gives 0 to 10000, and adding Low (0) keeps that range; the number
        // is passed as the developer payload string, for example "4821".
        int Result = r.nextInt(High - Low + 1) + Low;
        try {
            // Request code 0 is used; the outcome comes back through onActivityResult, which hands
            // it to the helper and on to mPurchaseFinishedListener.
            mHelper.launchPurchaseFlow(this, getResources().getString(R.string.key_payment_monthly), 0, mPurchaseFinishedListener, Result + "");
        } catch (Exception e) {
            // Recreate the billing helper and ask the user to try again
            try {
                // If dispose throws, mHelper keeps the old helper and no rebuild happens;
                // otherwise setUpIAB runs its startup inventory check again.
                mHelper.dispose();
                mHelper = null;
                setUpIAB();
                Toast.makeText(WelcomeActivity.this, "لطفا مجددا سعی کنید", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            } catch (IabHelper.IabAsyncInProgressException e1) {
                e1.printStackTrace();
            }
        }
    }

    private IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase info) {
            // The "$result" and "$info" markers are plain text in Java, so the log shows them
            // literally rather than the values.
            Log.i(TAG, "Purchase finished: $result, purchase: $info");
            if (mHelper == null) return;
            // On failure the user stays on this screen with a toast and nothing is saved.
            if (result.isFailure()) {
                Log.d(TAG, "Purchase Failed: $result, purchase: $info");
                Toast.makeText(WelcomeActivity.this, "عملیات خرید با خطا مواجه شد", Toast.LENGTH_SHORT).show();
                return;
            }
            ApplicationContext.haveMontly = true;
            Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
            startActivity(intent);
            finishAffinity();
            Toast.makeText(WelcomeActivity.this, "خرید اشتراک موفقیت انجام شد", Toast.LENGTH_SHORT).show();
            setOperator(WelcomeActivity.this, operator);
            // Only the code-request path sets phone, so a real number is saved only for that
            // operator; after a billing purchase a blank phone is stored.
            if (operator.equals("mci")) {
                setPhone(WelcomeActivity.this, get98Format(phone));
            } else {
                setPhone(WelcomeActivity.this, "");
            }

        }
    };

    /**
     * Only a leading "09" is changed: "0900" becomes "98900" because replaceFirst swaps the first
     * "0", which is the leading one here. Input already starting with "98" and any other form come
     * back unchanged, and a null input throws.
     */
    public String get98Format(String phone) {
        if (phone.startsWith("98")) {
            return phone;
        } else if (phone.startsWith("09")) {
            phone = phone.replaceFirst("0", "98");
        }
        return phone;
    }

    private void setPhone(Context context, String phone) {
        // The number is stored under the preference key "phone"; setOperator below uses the key
        // "sim".
        PreferenceHelper helper = new PreferenceHelper(context);
        helper.putString("phone", phone);
    }

    private void setOperator(Context context, String sim) {
        PreferenceHelper helper = new PreferenceHelper(context);
        helper.putString("sim", sim);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult($requestCode,$resultCode,$data");
        // While the helper is being rebuilt the result is dropped completely, and
        // super.onActivityResult is not called either.
        if (mHelper == null) return;

        // Pass on the activity result to the helper for handling
        if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
            // not handled, so handle it ourselves
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            Log.d(TAG, "onActivityResult handled by IABUtil.");
        }
    }

    /**
     * Sends the phone, code and optID saved in the earlier steps, so it only makes sense after
     * requestSubscriptionCodeMci succeeded and the user typed the code.
     */
    private void requestConfirmSubscription() {
        new OkHTTPRequests().responseListener(new OkHTTPRequests.Listener() {
            @Override
            public void onSuccess(int responseCode) {
                WelcomeActivity.this.runOnUiThread(() -> {
                });
            }

            @Override
            public void onSuccess(int responseCode, String message) {
                WelcomeActivity.this.runOnUiThread(() -> {
                    try {
                        JSONObject jsonObject = new JSONObject(message);
                        // Any "Message" other than "Successful", a reply that cannot be parsed, or
                        // a network failure only shows an error toast, and the user can retry with
                        // the same optID.
                        if (jsonObject.getString("Message").equals("Successful")) {
                            ApplicationContext.haveMontly = true;
                            Toast.makeText(WelcomeActivity.this, "خرید اشتراک موفقیت انجام شد", Toast.LENGTH_SHORT).show();
                            // The phone is reformatted again here; since it was already formatted
                            // when saved, get98Format returns it unchanged.
                            setPhone(WelcomeActivity.this, get98Format(phone));
                            setOperator(WelcomeActivity.this, operator);
                            Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
                            startActivity(intent);
                            finishAffinity();
                        } else {
                            Toast.makeText(WelcomeActivity.this, "خطایی رخ داده است", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        Toast.makeText(WelcomeActivity.this, "خطایی رخ داده است", Toast.LENGTH_SHORT).show();
                    }
                });


            }

            @Override
            public void onFail(int responseCode) {
                WelcomeActivity.this.runOnUiThread(() -> {
                    Toast.makeText(WelcomeActivity.this, "خطایی رخ داده است", Toast.LENGTH_SHORT).show();
                });

            }
        }).requestConfirmToken(phone, code, optID);
    }

    @Override
    public void onClick(View view) {
        // The activity listens only to the subscription button, and its label decides which step a
        // tap performs.
        switch (view.getId()) {
            case R.id.btnSubscription:
                if (btnSubscription.getText().toString().equals("تایید عضویت")) {
                    // At this point the field holds the confirmation code rather than the phone
                    // number, since requestSubscriptionCodeMci cleared it.
                    code = edtPhone.getText().toString();
                    requestConfirmSubscription();
                } else {
                    checkStatus();
                }
                break;

        }
    }
}
