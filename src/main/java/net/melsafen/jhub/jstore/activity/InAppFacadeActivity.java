/*
 * Drives a single in-app purchase as a dialog or full-screen activity, from loading the product to
 * returning a result intent to the caller. Work is split into ApiTask subclasses that share one
 * currentTask slot; every starter method cancels the previous task before it starts the next, so
 * only the latest request updates the screen. Each task's success handler either starts the next
 * task or changes the state string and calls updateState, which shows the panels for that step.
 * The main path is content check, then payment methods, then either a phone number and SMS code
 * sign-in or a known account, then an invoice, then MTN payment or a bank web page, and finally a
 * content reload that decides the result code.
 */
package net.melsafen.jhub.jstore.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.melsafen.amaroidsdk.TrackName;
import net.melsafen.jhub.CharkhoneSdkApp;
import net.melsafen.jhub.service.AmaroidSdkBridge;
import net.melsafen.jhub.service.JStoreApiClient;
import net.melsafen.jhub.inappsdk.R;
import net.melsafen.jhub.json.SonAccount;
import net.melsafen.jhub.json.SonBought;
import net.melsafen.jhub.json.SonContent;
import net.melsafen.jhub.json.SonFactor;
import net.melsafen.jhub.json.SonPaymentMethods;
import net.melsafen.jhub.json.SonSignIn;
import net.melsafen.jhub.json.SonSignUp;
import net.melsafen.jhub.json.SonSuccess;
import net.melsafen.jhub.util.AccountUtil;
import net.melsafen.jhub.util.ApiTask;
import net.melsafen.jhub.util.CommonUtils;
import net.melsafen.jhub.util.DialogUtils;
import net.melsafen.jhub.util.PrefsUtils;
import net.melsafen.jhub.util.PropertyUtils;
import net.melsafen.jhub.util.TextFormatter;
import net.melsafen.jhub.util.ViewStyler;
import net.melsafen.jhub.view.CHSDKButton;
import net.melsafen.jhub.view.CHSDKHtmlTextView;

@TrackName("CharkhonehSDK")
public class InAppFacadeActivity extends Activity implements Reloadable {

    /**
     * Step names that are compared against state. updateState, submitCurrentStep and refreshIntro
     * switch on them, and updateButtons compares against the literal "STATE_VERIFY", so the two
     * must keep the same value.
     */
    private static final String STATE_INTRO = "STATE_INTRO";
    private static final String STATE_INSERT_TELL = "STATE_INSERT_TELL";
    private static final String STATE_INSERT_VERIFY = "STATE_INSERT_VERIFY";
    private static final String STATE_VERIFY = "STATE_VERIFY";
    /**
     * Current step. onCreate sets it to STATE_INTRO, and task handlers move it forward before they
     * call updateState.
     */
    private String state;

    private CHSDKButton buttonOk;
    private CHSDKButton buttonMtn;
    private CHSDKButton buttonIpg;
    private View linearContent;
    private View linearTell;
    private View linearVerify;
    private View linearBuyVerify;
    private View linearButton;
    private TextView contentTitle;
    private TextView contentType;
    private TextView contentProducer;
    private TextView contentDesc;
    private TextView contentAmount;
    private TextView verifyText;
    private TextView verifyBuyText;
    private EditText tellEditText;
    private EditText verifyEditText;
    /**
     * Whether the phone field may be edited. It stays true unless the "editAble" extra is false
     * and a non-empty msisdn was passed; setBusy combines it with the busy flag.
     */
    private boolean editable = true;


    private SonContent content;
    private SonAccount account;
    /**
     * Account result from SignUpTask. STATE_VERIFY reads its number, so that state may only be
     * entered after this is set.
     */
    private SonSignUp signUpResult;
    /**
     * StartTask result kept only when it carries a non-empty error detail; updateState then puts
     * that detail text into the phone field when no msisdn was given.
     */
    private SonSuccess pendingResult;
    /**
     * Methods the server allows for this article. While it is null, updateButtons keeps the method
     * row hidden and the OK button stays the only action.
     */
    private SonPaymentMethods paymentMethods;

    /**
     * "MTN" or "BANK", set only by the two method buttons. FactorTask sends it and onFactor
     * branches on it, so it has to be chosen before an invoice is requested.
     */
    private String paymentMethod;

    private NetworkReceiver networkReceiver;

    private String sku;
    private String productType;
    private String developerPayload;
    /**
     * Stays null when the intent has no "delayPayment" extra, and is passed on as-is to the
     * content and invoice queries.
     */
    private Integer delayPayment;
    private String packageName;
    private String msisdn;

    private SmsRetrieverClient smsRetriever;

    /**
     * The single in-flight request. Each starter method cancels it before replacing it, which
     * keeps a late reply from an older step from moving state.
     */
    private ApiTask<Void, Void, ? extends SonSuccess> currentTask;

    private View.OnClickListener okListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            submitCurrentStep();
        }
    };

    /**
     * Recording the method before submitting matters in every step: in the phone step the choice
     * is remembered through sign-in and reused by FactorTask, and in STATE_VERIFY it goes straight
     * into requestFactor.
     */
    private View.OnClickListener mtnListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            paymentMethod = "MTN";
            submitCurrentStep();
        }
    };

    private View.OnClickListener bankListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            paymentMethod = "BANK";
            submitCurrentStep();
        }
    };

    /**
     * Fills the code field from the "verifyCode" extra of the broadcast named by
     * getVerifyCodeAction and puts the cursor at the end. Any exception while reading is ignored,
     * so a malformed broadcast leaves the field unchanged.
     */
    private BroadcastReceiver smsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    verifyEditText.setText(extras.getString("verifyCode"));
                    verifyEditText.setSelection(verifyEditText.getText().length());
                }
            } catch (Exception ex) {}
        };
    };

    /**
     * Inflates the layout, reads the launch extras and binds the views, then redraws the current
     * step. onConfigurationChanged calls it again, so it must not depend on having run only once.
     */
    private void initViews() {

        // The boxed flag is null-checked first because unboxing a null Boolean in the condition
        // would throw.
        Boolean isFullSdk = CharkhoneSdkApp.getFullscreen();
        if(isFullSdk!=null && CharkhoneSdkApp.getFullscreen()){
            setContentView(R.layout.ch_sdk_inapp_activity_full);
            ImageView icon = findViewById(R.id.contentIcon);
            // The full-screen layout shows an icon only when a drawable id was configured;
            // otherwise the image view is removed from layout.
            if(CharkhoneSdkApp.getContentIconId()!=null){
                icon.setImageDrawable(ContextCompat.getDrawable(this,CharkhoneSdkApp.getContentIconId()));
                icon.setVisibility(View.VISIBLE);
            }else {
                icon.setVisibility(View.GONE);
            }
        }else {
            // The dialog layout is sized by hand in sizeDialog because its width is not fixed by
            // the layout.
            setContentView(R.layout.ch_sdk_inapp_activity);
            sizeDialog();
        }

        if (getIntent().hasExtra("sku"))
            this.sku = getIntent().getExtras().getString("sku");

        if (getIntent().hasExtra("developerPayload"))
            this.developerPayload = getIntent().getExtras().getString("developerPayload");

        if (getIntent().hasExtra("type"))
            this.productType = getIntent().getExtras().getString("type");

        if (getIntent().hasExtra("packageName"))
            this.packageName = getIntent().getExtras().getString("packageName");

        if (getIntent().hasExtra("msisdn"))
            this.msisdn = getIntent().getExtras().getString("msisdn");

        if (getIntent().hasExtra("editAble"))
            this.editable = getIntent().getExtras().getBoolean("editAble",true) || this.msisdn == null || this.msisdn.isEmpty();

        if (getIntent().hasExtra("delayPayment"))
            this.delayPayment = getIntent().getExtras().getInt("delayPayment");

        buttonOk = findViewById(R.id.buttonOk);
        buttonOk.setOnClickListener(okListener);
        buttonMtn = findViewById(R.id.buttonMTN);
        buttonMtn.setOnClickListener(mtnListener);
        buttonIpg = findViewById(R.id.buttonIPG);
        buttonIpg.setOnClickListener(bankListener);
        linearContent = findViewById(R.id.linearContent);
        linearTell = findViewById(R.id.linearTell);
        linearVerify = findViewById(R.id.linearVerify);
        linearBuyVerify = findViewById(R.id.linearBuyVerify);
        linearButton = findViewById(R.id.linearButton);

        contentTitle = findViewById(R.id.contentTitle);
        contentType = findViewById(R.id.contentType);
        contentProducer = findViewById(R.id.contentProducer);
        contentDesc = findViewById(R.id.contentDesc);
        contentAmount = findViewById(R.id.contentAmount);
        verifyText = findViewById(R.id.verifyTextView);
        verifyBuyText = findViewById(R.id.verifyBuyTextView);
        tellEditText = findViewById(R.id.tellEditText);
        tellEditText.setEnabled(this.editable);

        // A locked number gets a different label and a background taken from the "bg.color"
        // property, or white when that property is absent.
        if(!this.editable){
            TextView title = findViewById(R.id.in_tell);
            title.setText(getString(R.string.CH_SDK_label_irancell_number));
            tellEditText.setBackgroundColor(PropertyUtils.getProperty("params.properties",
                    "bg.color") != null ? Color.parseColor(PropertyUtils.getProperty("params.properties",
                    "bg.color")) : Color.parseColor("#ffffff"));
        }

        verifyEditText = findViewById(R.id.verifyEditText);
        TextView versionText = findViewById(R.id.dialogpal_version);
        versionText.setText("v." + "5.2");

        applyStyles();

        // Runs last so that every view field used by the step switch is already bound.
        updateState();

    }

    /**
     * Any styling failure is logged rather than thrown, so a bad style value cannot stop the
     * purchase screen from opening.
     */
    private void applyStyles() {
        try {
            ViewStyler.styleRoot(findViewById(R.id.root));
            ViewStyler.styleTitleText(findViewById(R.id.contentTitle),
                    findViewById(R.id.in_tell),
                    findViewById(R.id.tellEditText),
                    findViewById(R.id.in_code),
                    findViewById(R.id.in_enter_code),
                    findViewById(R.id.verifyEditText),
                    findViewById(R.id.verifyBuyTextView));
            ViewStyler.styleValueText(findViewById(R.id.verifyTextView),
                    findViewById(R.id.contentAmount));
            ViewStyler.styleDetailText(findViewById(R.id.contentDesc),
                    findViewById(R.id.contentProducer),findViewById(R.id.contentType));
            ViewStyler.setButtonColor(Arrays.asList(buttonOk, buttonMtn, buttonIpg),
                    Color.parseColor("#ffcb05"));
            ViewStyler.setButtonTextColors(Arrays.asList(buttonOk, buttonMtn, buttonIpg),
                    Color.BLACK, Color.parseColor("#666666"));
        } catch (Exception ex) {
            Log.e(CharkhoneSdkApp.logTag, "unable to set UI properties", ex);
        }
    }

    /**
     * Picks the dialog width: tablets use a fixed dimension, landscape phones use 70% of the
     * screen width, and portrait phones use 80%. For example, a 1080-pixel-wide portrait screen
     * gives 864, and a 2000-pixel-wide landscape screen gives 1400.
     */
    private void sizeDialog() {
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        boolean isLandscape = width > height;

        RelativeLayout linearRoot = findViewById(R.id.linearRoot);
        ViewGroup.LayoutParams params = linearRoot.getLayoutParams();
        if (CommonUtils.isTablet(this))
            params.width = (int) getResources().getDimension(R.dimen.CH_SDK_activity_dialog_width);
        else if (isLandscape) {
            params.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.7);
        } else {
            params.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.8);
        }
        linearRoot.setLayoutParams(params);
    }

    /**
     * Shows the panels for the current step. Steps that return early keep the method row hidden,
     * and steps that break fall through to updateButtons(true), which may replace the OK button
     * with the payment method buttons.
     */
    private void updateState() {
        switch (state) {
        // While content is loading, the OK button and the product panel are hidden so nothing can
        // be submitted before content exists.
        case STATE_INTRO:
            buttonOk.setVisibility(View.INVISIBLE);
            linearContent.setVisibility(View.INVISIBLE);
            updateButtons(false, state);
            return;
        case STATE_INSERT_TELL:
            buttonOk.setVisibility(View.VISIBLE);
            buttonOk.setText(getString(R.string.CH_SDK_ok));
            bindContent();
            linearTell.setVisibility(View.VISIBLE);
            // The phone field is filled in this order: the msisdn passed by the caller, then the
            // error detail kept from StartTask; if neither is set, the field is left empty and the
            // soft keyboard is requested.
            if (msisdn != null && !msisdn.isEmpty()) {
                tellEditText.setText(msisdn);
            }else if (pendingResult != null && pendingResult.getErrorDetail() != null && !pendingResult.getErrorDetail().isEmpty()) {
                tellEditText.setText(pendingResult.getErrorDetail());
            } else {
                tellEditText.requestFocus();
                tellEditText.setSelection(tellEditText.getText().length());
                // A failure to show the keyboard is ignored because typing still works once the
                // user taps the field.
                try {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(tellEditText, InputMethodManager.SHOW_IMPLICIT);
                } catch (Exception ex) {

                }
                // This break skips the focus lines below because the branch above already focused
                // the field.
                break;
            }
            tellEditText.requestFocus();
            tellEditText.setSelection(tellEditText.getText().length());
            break;
        // Needs content to be loaded, because the button label depends on content.getType();
        // subscription types show the complete-payment text, and everything else shows OK.
        case STATE_INSERT_VERIFY:
            buttonOk.setVisibility(View.VISIBLE);
            if (content.getType() != null && (content.getType().equals("Subscription_Day")
                    || content.getType().equals("Subscription_Week")
                    || content.getType().equals("Subscription_Month")
                    || content.getType().equals("Subscription_Year")
                    || content.getType().equals("Subscription_Month_DayPay")) ) {
                buttonOk.setText(getString(R.string.CH_SDK_complete_payment));
            }else {
                buttonOk.setText(getString(R.string.CH_SDK_ok));
            }
            bindContent();
            linearTell.setVisibility(View.GONE);
            // Echoes the number typed in the previous step, formatted, so the user can see where
            // the code was sent.
            verifyText.setText(TextFormatter.format(tellEditText.getText().toString()));
            linearVerify.setVisibility(View.VISIBLE);
            verifyEditText.requestFocus();
            // The method row stays hidden here, so the only action is OK, which submitCurrentStep
            // sends to submitVerifyCode.
            updateButtons(false, state);
            return;
        case STATE_VERIFY:
            buttonOk.setVisibility(View.VISIBLE);
            buttonOk.setText(getString(R.string.CH_SDK_ok));
            linearTell.setVisibility(View.GONE);
            linearVerify.setVisibility(View.GONE);
            bindContent();
            // Shows the account's number, which comes from signUpResult.
            verifyBuyText.setText(String.format(getString(R.string.CH_SDK_will_be_pay_by_mtn), TextFormatter.format(signUpResult.getMtnNum())));
            linearBuyVerify.setVisibility(View.VISIBLE);
            break;
        default:
            return;
        }
        updateButtons(true, state);
    }

    /**
     * When the row is visible it replaces the OK button. Each method button is shown only if its
     * name is in the server list, and a null or empty list leaves both buttons as the layout has
     * them.
     */
    private void updateButtons(boolean visible, String state) {
        if (!visible || paymentMethods == null) {
            linearButton.setVisibility(View.GONE);
        } else {
            buttonOk.setVisibility(View.GONE);
            linearButton.setVisibility(View.VISIBLE);
            if ((paymentMethods.getMethods() != null) && (paymentMethods.getMethods().size() > 0)) {
                buttonMtn.setVisibility(paymentMethods.getMethods().contains("MTN") ? View.VISIBLE : View.GONE);
                buttonIpg.setVisibility(paymentMethods.getMethods().contains("IPG") ? View.VISIBLE : View.GONE);
            }
            // Only in STATE_VERIFY does the MTN button label change: subscriptions keep the
            // confirmation text and show the complete-payment label, while one-off items hide that
            // text and put the formatted account number into the button label instead.
            if ((linearButton.getVisibility() == View.VISIBLE) && (state.equals("STATE_VERIFY"))) {

                if (content.getType() != null && (content.getType().equals("Subscription_Day")
                        || content.getType().equals("Subscription_Week")
                        || content.getType().equals("Subscription_Month")
                        || content.getType().equals("Subscription_Year")
                        || content.getType().equals("Subscription_Month_DayPay")) ) {
                    linearBuyVerify.setVisibility(View.VISIBLE);
                    buttonMtn.setText(getString(R.string.CH_SDK_complete_payment));
                }else {
                    linearBuyVerify.setVisibility(View.GONE);
                    buttonMtn.setText(getString(R.string.CH_SDK_buy_by_mtn)
                            + "\n" + getString(R.string.CH_SDK_sim) + " "
                            + TextFormatter.format(signUpResult.getMtnNum()));
                }
            }
        }
    }

    /**
     * Restarts loading only from STATE_INTRO; later steps keep their state and only have their
     * error cleared. It runs on every onResume and on reload.
     */
    private void refreshIntro() {
        showError(null);
        switch (state) {
        case STATE_INTRO:
            loadContent();
        }
    }

    /**
     * Clearing content before the query means no handler sees stale product data while the new
     * request is running.
     */
    private void loadContent() {
        showError(null);
        if (currentTask != null) {
            currentTask.cancel(true);
        }
        content = null;
        currentTask = new ContentCheckTask();
        currentTask.execute();
    }

    /**
     * Fills the product panel from content, which must already be loaded. A missing or empty
     * description hides its view.
     */
    private void bindContent() {

        contentTitle.setText(content.getTitle());
        bindSubscriptionText(contentType);
        contentProducer.setText(content.getProducerTitle());

        if (content.getDescription()!=null && !content.getDescription().isEmpty()) {
            contentDesc.setText(content.getDescription());
        } else {
            contentDesc.setVisibility(View.GONE);
        }
        // The price is prefixed by subscriptionPrefix, for example " " plus the day text plus " "
        // for a daily subscription, or a single space for other types.
        contentAmount.setText(TextUtils.concat(subscriptionPrefix(), CommonUtils.formatPrice(this, content)));
        linearContent.setVisibility(View.VISIBLE);

    }

    /**
     * Builds the subscription line from parts. For Subscription_Month_DayPay with renewable set,
     * it joins the subscription label, the month title, the "with" text plus the day-pay label,
     * and the "and" text plus the renewable label. Non-subscription types hide the view.
     */
    private void bindSubscriptionText(TextView textView) {
        if (content.getType() != null && (content.getType().equals("Subscription_Day")
                || content.getType().equals("Subscription_Week")
                || content.getType().equals("Subscription_Month")
                || content.getType().equals("Subscription_Year")
                || content.getType().equals("Subscription_Month_DayPay")) ) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(TextFormatter.format(getString(R.string.CH_SDK_subscription))
                    .concat(" ")
                    .concat(subscriptionTitle(content.getType()))
                    .concat(content.getType().equals("Subscription_Month_DayPay") ? " ".concat(getString(R.string.CH_SDK_with)).concat(" ")
                            .concat(getString(R.string.CH_SDK_Subscription_Month_DayPay)) : "")
                    .concat(content.getRenewable() != null && content.getRenewable().booleanValue() ?  " ".concat(getString(R.string.CH_SDK_and)).concat(" ")
                            .concat(getString(R.string.CH_SDK_renewable)) : ""));
        }else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * Billing-period text used in the price prefix. For Subscription_Month_DayPay it returns the
     * day text, while subscriptionTitle returns the month text; unknown types give an empty
     * string.
     */
    private String subscriptionDuration(String type) {
        switch(type){
            case "Subscription_Day": return getString(R.string.CH_SDK_Subscription_Day);
            case "Subscription_Week": return getString(R.string.CH_SDK_Subscription_Week);
            case "Subscription_Month": return getString(R.string.CH_SDK_Subscription_Month);
            case "Subscription_Year": return getString(R.string.CH_SDK_Subscription_Year);
            case "Subscription_Month_DayPay": return getString(R.string.CH_SDK_Subscription_Day);
            default: return "";
        }
    }

    private String subscriptionTitle(String type) {
        switch(type){
            case "Subscription_Day": return getString(R.string.CH_SDK_Subscription_Day);
            case "Subscription_Week": return getString(R.string.CH_SDK_Subscription_Week);
            case "Subscription_Month": return getString(R.string.CH_SDK_Subscription_Month);
            case "Subscription_Year": return getString(R.string.CH_SDK_Subscription_Year);
            case "Subscription_Month_DayPay": return getString(R.string.CH_SDK_Subscription_Month);
            default: return "";
        }
    }

    /**
     * The surrounding spaces separate the period text from the formatted price that bindContent
     * appends.
     */
    private String subscriptionPrefix() {
        if (content.getType() != null && (content.getType().equals("Subscription_Day")
                || content.getType().equals("Subscription_Week")
                || content.getType().equals("Subscription_Month")
                || content.getType().equals("Subscription_Year")
                || content.getType().equals("Subscription_Month_DayPay")) ) {
            return (" " + subscriptionDuration(content.getType())) + " ";
        }
        return " ";
    }

    /**
     * Asks the server through StartTask before showing the phone step. Whether that request
     * succeeds or fails, the screen moves to STATE_INSERT_TELL.
     */
    private void startTellStep() {
        showError(null);
        if (currentTask != null) {
            currentTask.cancel(true);
        }
        currentTask = new StartTask();
        currentTask.execute();
    }

    private void startSignUp() {
        showError(null);
        if (currentTask != null) {
            currentTask.cancel(true);
        }
        currentTask = new SignUpTask();
        currentTask.execute();
    }

    /**
     * The empty check runs first, so an empty field reports "mandatory" rather than "invalid".
     * Only the first error is shown.
     */
    private void submitTell() {
        boolean hasErrors = true;
        showError(null);
        List<String> errors = new ArrayList<>();
        if (TextUtils.isEmpty(tellEditText.getText())) {
            errors.add(getString(R.string.CH_SDK_mobile_no) + " " + getString(R.string.CH_SDK_is_mandatory));
        } else
            if (!CommonUtils.isValidMobile(tellEditText.getText().toString().trim()))
                errors.add(getString(R.string.CH_SDK_invalid_mobile_no));

        if (errors.size() <= 0)
            hasErrors = false;

        if (hasErrors) {
            showErrors(errors);
        } else {
            CommonUtils.hideKeyboard(getWindow().getDecorView());
            // An optional step listener may veto the number. A missing listener or a true return
            // continues to the code request, and a false return ends the activity with response
            // code 9.
            if ((CharkhoneSdkApp.getStepListener() == null) || (CharkhoneSdkApp.getStepListener().nextStep(tellEditText.getText().toString().trim()))) {
                requestVerifyCode();
            } else {
                cancelResult();
            }
        }
    }

    /**
     * The SMS retriever starts before the account request so that a code arriving quickly can
     * still be caught.
     */
    private void requestVerifyCode() {
        startSmsRetriever();
        if (currentTask != null) {
            currentTask.cancel(true);
        }
        currentTask = new AccountTask(tellEditText.getText().toString().trim());
        currentTask.execute();
    }

    /**
     * The receiver is registered only after the retriever starts successfully. Unregistering
     * first, with the exception ignored when nothing is registered, keeps it from being registered
     * twice on repeated requests.
     */
    private void startSmsRetriever() {
        Task<Void> task = smsRetriever.startSmsRetriever();
        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void v) {
                try {
                    unregisterReceiver(smsReceiver);
                }catch(Throwable th){}
                registerReceiver(smsReceiver, new IntentFilter(InAppFacadeActivity.getVerifyCodeAction()));
            }
        });
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                try {
                    unregisterReceiver(smsReceiver);
                }catch(Throwable th){}
                Log.e(CharkhoneSdkApp.logTag,"Failed to start retriever",e);
            }
        });
    }

    /**
     * The code must be at least 4 characters: "123" is rejected and "1234" is accepted. On success
     * the SMS receiver is dropped because the code is no longer needed.
     */
    private void submitVerifyCode() {
        showError(null);
        List<String> errors = new ArrayList<>();

        if (TextUtils.isEmpty(verifyEditText.getText())) {
            errors.add(getString(R.string.CH_SDK_mtn_verify_code)
                    + " " + getString(R.string.CH_SDK_is_mandatory));
        } else if (verifyEditText.getText().length() < 4) {
            errors.add(getString(R.string.CH_SDK_mtn_verify_code)
                    + " " + getString(R.string.CH_SDK_must_be_4_letters_at_least));
        }

        if (errors.size() > 0) {
            showErrors(errors);
        } else {
            try{
                unregisterReceiver(smsReceiver);
            }catch(Throwable th){}
            CommonUtils.hideKeyboard(getWindow().getDecorView());
            if (currentTask != null) {
                currentTask.cancel(true);
            }
            // Uses the trimmed number and code. SignInTask also reads account, so AccountTask must
            // have completed before this point.
            currentTask = new SignInTask(tellEditText.getText().toString().trim(), verifyEditText.getText().toString().trim());
            currentTask.execute();
        }
    }

    /**
     * Dispatches the OK and method buttons by step. STATE_INTRO and unknown states do nothing.
     */
    private void submitCurrentStep() {
        switch (state) {
        case STATE_INSERT_TELL:
            submitTell();
            return;
        case STATE_INSERT_VERIFY:
            submitVerifyCode();
            return;
        case STATE_VERIFY:
            requestFactor();
            return;
        default:
            return;
        }
    }

    private void startPurchase(Long factorId) {
        showError(null);
        if (currentTask != null) {
            currentTask.cancel(true);
        }
        currentTask = new PurchaseTask(factorId);
        currentTask.execute();
    }

    /**
     * Clears content and uses CheckContentTask, which goes straight to an invoice for unpaid
     * content; it runs after sign-in.
     */
    private void reloadContent() {
        showError(null);
        if (currentTask != null) {
            currentTask.cancel(true);
        }
        content = null;
        currentTask = new CheckContentTask();
        currentTask.execute();
    }

    private void loadPaymentMethods() {
        showError(null);
        if (currentTask != null) {
            currentTask.cancel(true);
        }
        currentTask = new PaymentMethodsTask();
        currentTask.execute();
    }

    /**
     * Used after the bank page closes. ContentTask always finishes the activity, with a result
     * that depends on the paid flag it reads.
     */
    private void reloadAfterPurchase() {
        showError(null);
        if (currentTask != null) {
            currentTask.cancel(true);
        }
        content = null;
        currentTask = new ContentTask();
        currentTask.execute();
    }

    private void requestFactor() {
        showError(null);
        if (currentTask != null) {
            currentTask.cancel(true);
        }
        currentTask = new FactorTask();
        currentTask.execute();
    }

    private String getAuthToken() {
        return AccountUtil.getTicket();
    }

    /**
     * Passing null hides the error line and empties it; a message shows it and scrolls to the top
     * so it is visible.
     */
    private void showError(String errorMessage) {
        TextView errorTextView = findViewById(R.id.textError);
        errorTextView.setVisibility(errorMessage != null ? View.VISIBLE : View.GONE);
        errorTextView.setText(errorMessage != null ? errorMessage : "");
        if (errorMessage != null) {
            ((ScrollView) findViewById(R.id.login_scroller)).scrollTo(0, 0);
        }
    }

    /**
     * Shows only the first message of a non-empty list, and does nothing for null or empty.
     */
    private void showErrors(List<String> errorList) {
        if ((errorList != null) && (errorList.size() > 0))
            showError(errorList.get(0));
    }

    /**
     * Null clears and hides the warning area. An empty list leaves the current warnings as they
     * are, and a non-empty list replaces them with one inflated view per warning.
     */
    private void showWarnings(List<String> warnings) {
        LinearLayout warningLine = findViewById(R.id.warningLine);
        if (warnings == null) {
            warningLine.removeAllViews();
            warningLine.setVisibility(View.GONE);
            return;
        }
        if (warnings.size() > 0) {
            warningLine.removeAllViews();
            warningLine.setVisibility(View.VISIBLE);
            for (String warning : warnings) {
                CHSDKHtmlTextView warningView = (CHSDKHtmlTextView) getLayoutInflater()
                        .inflate(R.layout.ch_sdk_merge_warning_message, null);
                warningView.setText(warning);
                warningLine.addView(warningView);
            }
            if (warnings.size() > 0) {
                ((ScrollView) findViewById(R.id.login_scroller)).scrollTo(0, 0);
            }
        }
    }

    /**
     * Response code 9 with RESULT_CANCELED is used when the step listener rejects the number.
     */
    private void cancelResult() {
        Intent data = new Intent();
        data.putExtra("RESPONSE_CODE", 9);
        setResult(RESULT_CANCELED, data);
        finish();
    }

    /**
     * Paid content returns RESULT_OK with code 0, the purchase data from getShortDesc and the
     * signature from getAuthor. Anything else, including content that is still null, returns
     * RESULT_CANCELED with code 1.
     */
    private void finishWithResult() {
        Intent data = new Intent();

        if ((content != null) && (content.getPaid() != null) && (content.getPaid())) {
            data.putExtra("RESPONSE_CODE", 0);
            data.putExtra("INAPP_PURCHASE_DATA", content.getShortDesc());
            data.putExtra("INAPP_DATA_SIGNATURE", content.getAuthor());
            setResult(RESULT_OK, data);
        } else {
            data.putExtra("RESPONSE_CODE", 1);
            setResult(RESULT_CANCELED, data);
        }

        finish();
    }

    /**
     * Sends an analytics event only when the tracking SDK is available: "Purchase" for InApp and
     * "Subscribe" for Subscription_Month_DayPay, with the purchase token as the value when
     * sonBought is given. Every other type sends nothing.
     */
    private void trackPurchase(SonBought sonBought) {

        if(AmaroidSdkBridge.isSdkAvailable() && content.getType() != null) {
            String action="";
            Long value = null;
            switch (content.getType()) {
                case "InApp":
                    action = "Purchase";
                    value = sonBought != null ? sonBought.getToken() : null;
                break;
                case "Subscription_Month_DayPay":
                    action = "Subscribe";
                    value = sonBought != null ? sonBought.getToken() : null;
                break;
                default:
                    return;
            }
            AmaroidSdkBridge.trackEvent(this,action, value,null,null);
        }
    }

    /**
     * Turns off every input while a request runs and shows the progress view. The phone field
     * comes back only if editable is still true.
     */
    private void setBusy(boolean busy) {
        buttonOk.setEnabled(!busy);
        buttonMtn.setEnabled(!busy);
        buttonIpg.setEnabled(!busy);
        tellEditText.setEnabled(!busy && this.editable);
        verifyEditText.setEnabled(!busy);
        findViewById(R.id.progressOnscreen).setVisibility(busy ? View.VISIBLE : View.GONE);
    }

    @Override
    public void reload() {
        refreshIntro();
    }

    /**
     * Request code 21 matches openBankWeb. The content is reloaded whatever resultCode says,
     * because the server's paid flag decides the outcome.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 21) {
            reloadAfterPurchase();
        }
    }

    /**
     * Cancels the pending request and the SMS listener, then returns a result. Back counts as
     * success when the loaded content is already paid.
     */
    @Override
    public void onBackPressed() {
        if (currentTask != null)
            currentTask.cancel(true);
        try{
            unregisterReceiver(smsReceiver);
        }catch(Throwable th){}
        finishWithResult();
    }

    /**
     * Views are rebuilt only once content has been loaded. The typed number and code are saved
     * first and put back afterwards, because initViews inflates fresh, empty fields.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (content != null) {
            String tell = tellEditText.getText().toString();
            String verify = verifyEditText.getText().toString();

            initViews();    // re init views on rotation

            verifyEditText.setText(verify);
            verifyEditText.setSelection(verifyEditText.getText().length());

            tellEditText.setText(tell);
            tellEditText.setSelection(tellEditText.getText().length());
            verifyText.setText(TextFormatter.format(tell));
        }
    }

    /**
     * The theme has to be chosen before super.onCreate and setContentView. Full-screen mode also
     * uses a translucent status bar from KitKat (API 19) on.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if(CharkhoneSdkApp.getFullscreen() !=null && CharkhoneSdkApp.getFullscreen()) {
            setTheme(R.style.CH_SDK_common);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }else {
            setTheme(R.style.CH_SDK_dialog);
        }
        networkReceiver = new NetworkReceiver(this);
        super.onCreate(savedInstanceState);

        smsRetriever = SmsRetriever.getClient(this);

        // Starting in STATE_INTRO means updateState hides everything; the actual loading is left
        // to onResume through refreshIntro.
        state = STATE_INTRO;
        initViews();
        if (AmaroidSdkBridge.isSdkAvailable() && !AmaroidSdkBridge.isAutoTrackViewActivityEnabled(this)) {
            AmaroidSdkBridge.trackViewSubject(this, this);
        }
    }

    // Broadcast action that delivers the received verify code
    public static String getVerifyCodeAction() {
        // Prefixing the host package name gives the broadcast action that smsReceiver registers
        // for.
        return CharkhoneSdkApp.getContext().getPackageName() + ".set_mtn_verify_code";
    }

    /**
     * The exception is ignored because the receiver may already have been unregistered in an
     * earlier step.
     */
    @Override
    protected void onDestroy() {
        try {
            unregisterReceiver(smsReceiver);
        }catch(Throwable th){}
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the register call in onResume, so the network receiver is only active while
        // the activity is in the foreground.
        networkReceiver.unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        networkReceiver.register(this);
        refreshIntro();
    }
    /**
     * Asks the server for the caller's number and always ends in the phone entry step; a non-empty
     * error detail in the reply is kept in pendingResult for updateState.
     */
    private class StartTask extends ApiTask {

        protected SonSuccess fetchStart(Void... args) {
            return JStoreApiClient.getInstance().requestMsisdn();
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void onWarnings(List warnings) {
            InAppFacadeActivity.this.showWarnings((List<String>) warnings);
        }

        @Override
        protected void onPreExecute() {
            setBusy(true);
        }

        @Override
        protected void onCompleted(SonSuccess result) {
            if (isFinishing())
                return;
            if (result.getErrorDetail() != null && !result.getErrorDetail().isEmpty()) {
                pendingResult = result;
            }else {
                pendingResult = null;
            }
            setBusy(false);
            state = STATE_INSERT_TELL;
            updateState();
        }

        @Override
        protected void onFailed(SonSuccess result) {
            if (isFinishing())
                return;
            setBusy(false);
            state = STATE_INSERT_TELL;
            updateState();
        }

        /**
         * ApiTask is used as a raw type, so each task routes doInBackground to its typed fetch
         * method and casts the result in the callbacks.
         */
        @Override
        protected Object doInBackground(Object[] args) {
            return this.fetchStart((Void[]) args);
        }
    }

    /**
     * Checks the stored ticket's account. Without a number or without a verified flag it falls
     * back to the phone step; otherwise it stores the account and shows the confirmation step.
     */
    private class SignUpTask extends ApiTask {

        protected SonSignUp fetchSignUp(Void... args) {
            return JStoreApiClient.getInstance().queryAccount(getAuthToken());
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void onWarnings(List warnings) {
            InAppFacadeActivity.this.showWarnings((List<String>) warnings);
        }

        @Override
        protected void onPreExecute() {
            setBusy(true);
        }

        protected void onSignUp(SonSignUp result) {
            if (isFinishing())
                return;
            setBusy(false);
            if ((result.getMtnNum() == null) || (!result.getMtnVerify())) {
                startTellStep();
            } else {
                signUpResult = result;
                state = STATE_VERIFY;
                updateState();
            }
        }

        @Override
        protected void onCompleted(SonSuccess result) {
            onSignUp((SonSignUp) result);
        }

        protected void onSignUpFailed(SonSignUp result) {
            if (isFinishing())
                return;
            setBusy(false);
            InAppFacadeActivity.this.showError(CommonUtils.getErrorMessage(InAppFacadeActivity.this, result));
        }

        @Override
        protected void onFailed(SonSuccess result) {
            onSignUpFailed((SonSignUp) result);
        }

        @Override
        protected Object doInBackground(Object[] args) {
            return this.fetchSignUp((Void[]) args);
        }
    }

    /**
     * Registers the typed number so the server sends a verification code, and records the request
     * time in preferences under the waiting-for-SMS key.
     */
    private class AccountTask extends ApiTask {

        private String mobileNo;

        public AccountTask(String mobileNo) {
            this.mobileNo = mobileNo;
        }

        protected SonAccount fetchAccount(Void... args) {
            return JStoreApiClient.getInstance().registerMtn(mobileNo);
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void onWarnings(List warnings) {
            InAppFacadeActivity.this.showWarnings((List<String>) warnings);
        }

        @Override
        protected void onPreExecute() {
            setBusy(true);
            PrefsUtils.putLong("PREFS_WAITING_FOR_SMS_TIMESTAMP", System.currentTimeMillis());
        }

        protected void onAccount(SonAccount result) {
            if (isFinishing())
                return;
            setBusy(false);
            account = result;
            state = STATE_INSERT_VERIFY;
            updateState();
        }

        @Override
        protected void onCompleted(SonSuccess result) {
            onAccount((SonAccount) result);
        }

        /**
         * The SMS listener is dropped on failure because no code will arrive for a request that
         * failed.
         */
        protected void onAccountFailed(SonAccount result) {
            if (isFinishing())
                return;
            try {
                unregisterReceiver(smsReceiver);
            }catch(Throwable th){}
            setBusy(false);
            InAppFacadeActivity.this.showError(CommonUtils.getErrorMessage(InAppFacadeActivity.this, result));
        }

        @Override
        protected void onFailed(SonSuccess result) {
            onAccountFailed((SonAccount) result);
        }

        @Override
        protected Object doInBackground(Object[] args) {
            return this.fetchAccount((Void[]) args);
        }
    }

    /**
     * First content query. Paid content ends the activity at once; unpaid content loads payment
     * methods, leaving busy on because the next task sets it again.
     */
    private class ContentCheckTask extends ApiTask {

        protected SonContent fetchContent(Void... args) {
            return JStoreApiClient.getInstance()
                    .queryInApp(getAuthToken(), sku, productType, packageName, delayPayment);
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void onWarnings(List warnings) {
            InAppFacadeActivity.this.showWarnings((List<String>) warnings);
        }

        @Override
        protected void onPreExecute() {
            setBusy(true);
        }

        protected void onContent(SonContent result) {
            if (isFinishing())
                return;
            content = result;
            if (content.getPaid()) {
                finishWithResult();
            } else {
                loadPaymentMethods();
            }
        }

        @Override
        protected void onCompleted(SonSuccess result) {
            onContent((SonContent) result);
        }

        protected void onContentFailed(SonContent result) {
            if (isFinishing())
                return;
            setBusy(false);
            // Error codes are offset by 250, so 254 shows the invalid purchase id message, 255 the
            // developer error and 253 billing unavailable. Any other code uses the generic message
            // lookup.
            if (result.getErrorCode() - 250 == 4) {
                InAppFacadeActivity.this.showError(InAppFacadeActivity.this.getString(R.string.CH_SDK_invalid_buy_id));
            } else if (result.getErrorCode() - 250 == 5) {
                InAppFacadeActivity.this.showError(InAppFacadeActivity.this.getString(R.string.CH_SDK_developer_error));
            } else if (result.getErrorCode() - 250 == 3) {
                InAppFacadeActivity.this.showError(InAppFacadeActivity.this.getString(R.string.CH_SDK_billing_unavailable));
            } else {
                InAppFacadeActivity.this.showError(CommonUtils.getErrorMessage(InAppFacadeActivity.this,
                        result));
            }
        }

        @Override
        protected void onFailed(SonSuccess result) {
            onContentFailed((SonContent) result);
        }

        @Override
        protected Object doInBackground(Object[] args) {
            return this.fetchContent((Void[]) args);
        }
    }

    /**
     * Same query as ContentCheckTask, run after sign-in. Unpaid content goes straight to an
     * invoice with the method chosen earlier instead of loading methods again.
     */
    private class CheckContentTask extends ApiTask {

        protected SonContent fetchContent(Void... args) {
            return JStoreApiClient.getInstance()
                    .queryInApp(getAuthToken(), sku, productType, packageName, delayPayment);
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void onWarnings(List warnings) {
            InAppFacadeActivity.this.showWarnings((List<String>) warnings);
        }

        @Override
        protected void onPreExecute() {
            setBusy(true);
        }

        protected void onContent(SonContent result) {
            if (isFinishing())
                return;
            content = result;
            if (content.getPaid()) {
                finishWithResult();
            } else {
                requestFactor();
            }
        }

        @Override
        protected void onCompleted(SonSuccess result) {
            onContent((SonContent) result);
        }

        protected void onContentFailed(SonContent result) {
            if (isFinishing())
                return;
            setBusy(false);
            InAppFacadeActivity.this.showError(CommonUtils.getErrorMessage(InAppFacadeActivity.this, result));
        }

        @Override
        protected void onFailed(SonSuccess result) {
            onContentFailed((SonContent) result);
        }

        @Override
        protected Object doInBackground(Object[] args) {
            return this.fetchContent((Void[]) args);
        }
    }

    /**
     * Content query after the bank page. It always finishes the activity, tracking the purchase
     * first when the reply is paid.
     */
    private class ContentTask extends ApiTask {

        protected SonContent fetchContent(Void... args) {
            return JStoreApiClient.getInstance()
                    .queryInApp(getAuthToken(), sku, productType, packageName, delayPayment);
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void onWarnings(List warnings) {
            InAppFacadeActivity.this.showWarnings((List<String>) warnings);
        }

        @Override
        protected void onPreExecute() {
            setBusy(true);
        }

        protected void onContent(SonContent result) {
            if (isFinishing())
                return;
            setBusy(false);
            content = result;
            if (content.getPaid() != null && content.getPaid()) {
                trackPurchase(null);
            }
            finishWithResult();
        }

        @Override
        protected void onCompleted(SonSuccess result) {
            onContent((SonContent) result);
        }

        protected void onContentFailed(SonContent result) {
            if (isFinishing())
                return;
            setBusy(false);
            InAppFacadeActivity.this.showError(CommonUtils.getErrorMessage(InAppFacadeActivity.this, result));
        }

        @Override
        protected void onFailed(SonSuccess result) {
            onContentFailed((SonContent) result);
        }

        @Override
        protected Object doInBackground(Object[] args) {
            return this.fetchContent((Void[]) args);
        }
    }


    /**
     * Needs content, because the article id comes from it. With no ticket the flow moves to the
     * phone step; with a ticket it checks the account first.
     */
    private class PaymentMethodsTask extends ApiTask {

        protected SonPaymentMethods fetchMethods(Void... args) {
            return JStoreApiClient.getInstance()
                    .getPaymentMethods(content.getArticleId());
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void onWarnings(List warnings) {
            InAppFacadeActivity.this.showWarnings((List<String>) warnings);
        }

        @Override
        protected void onPreExecute() {
            setBusy(true);
        }

        protected void onMethods(SonPaymentMethods result) {
            if (isFinishing())
                return;
            paymentMethods = result;
            if (getAuthToken() == null) {
                startTellStep();
            } else {
                startSignUp();
            }
        }

        @Override
        protected void onCompleted(SonSuccess result) {
            onMethods((SonPaymentMethods) result);
        }

        protected void onMethodsFailed(SonPaymentMethods result) {
            if (isFinishing())
                return;
            setBusy(false);
            InAppFacadeActivity.this.showError(CommonUtils.getErrorMessage(InAppFacadeActivity.this, result));
        }

        @Override
        protected void onFailed(SonSuccess result) {
            onMethodsFailed((SonPaymentMethods) result);
        }

        @Override
        protected Object doInBackground(Object[] args) {
            return this.fetchMethods((Void[]) args);
        }
    }


    /**
     * Creates an invoice for the loaded article with the chosen payment method and the caller's
     * payload. "MTN" continues straight into PurchaseTask, and "BANK" stops the progress view and
     * opens the bank web activity.
     */
    private class FactorTask extends ApiTask {

        protected SonFactor fetchFactor(Void... args) {
            return JStoreApiClient.getInstance().makeFactor(getAuthToken(),
                    content.getArticleId(), "CONTENT", paymentMethod,
                    developerPayload, delayPayment);
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void onWarnings(List warnings) {
            InAppFacadeActivity.this.showWarnings((List<String>) warnings);
        }

        @Override
        protected void onPreExecute() {
            setBusy(true);
        }

        protected void onFactor(SonFactor result) {
            if (isFinishing())
                return;
            if (paymentMethod.equals("MTN")) {
                startPurchase(result.getFactorId());
            } else if (paymentMethod.equals("BANK")) {
                setBusy(false);
                openBankWeb(result.getFactorId());
            }
        }

        @Override
        protected void onCompleted(SonSuccess result) {
            onFactor((SonFactor) result);
        }

        protected void onFactorFailed(SonFactor result) {
            if (isFinishing())
                return;
            setBusy(false);
            InAppFacadeActivity.this.showError(CommonUtils.getErrorMessage(InAppFacadeActivity.this, result));
        }

        @Override
        protected void onFailed(SonSuccess result) {
            onFactorFailed((SonFactor) result);
        }

        @Override
        protected Object doInBackground(Object[] args) {
            return this.fetchFactor((Void[]) args);
        }
    }

    /**
     * Sends the account's number when the sign-up result has one, otherwise the typed number.
     * Request code 21 is what onActivityResult waits for.
     */
    private void openBankWeb(Long factorId) {
        Intent intent = new Intent(this, BuyBankWebActivity.class);
        intent.putExtra("PARAM_FACTOR_ID", factorId);
        intent.putExtra("PARAM_CELL_NUMBER",
                signUpResult != null && signUpResult.getMtnNum() != null ? signUpResult.getMtnNum() : tellEditText.getText().toString());
        startActivityForResult(intent, 21);
    }

    /**
     * Pays the invoice through the MTN method, passing the analytics session id. Success shows the
     * server's message or a default text and reloads content when the dialog closes; failure shows
     * a message and finishes with whatever finishWithResult decides.
     */
    private class PurchaseTask extends ApiTask {

        private Long factorId;

        public PurchaseTask(Long factorId) {
            this.factorId = factorId;
        }

        protected SonBought fetchPurchase(Void... args) {
            return JStoreApiClient.getInstance()
                    .payByMtn(getAuthToken(),
                            factorId,
                            "CONTENT", AmaroidSdkBridge.getSessionId(InAppFacadeActivity.this));
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void onWarnings(List warnings) {
            InAppFacadeActivity.this.showWarnings((List<String>) warnings);
        }

        @Override
        protected void onPreExecute() {
            setBusy(true);
        }

        protected void onPurchased(SonBought result) {
            if (isFinishing())
                return;
            setBusy(false);
            trackPurchase(result);
            DialogUtils.showMessageDialog(InAppFacadeActivity.this, result.getErrorDetail() != null && result.getErrorDetail().length() > 0? result.getErrorDetail() : getString(R.string.CH_SDK_buy_done),
                    new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            loadContent();
                        }
                    });
        }

        @Override
        protected void onCompleted(SonSuccess result) {
            onPurchased((SonBought) result);
        }

        protected void onPurchaseFailed(SonBought result) {
            DialogUtils.showMessageDialog(InAppFacadeActivity.this, result.getErrorDetail() != null && result.getErrorDetail().length() > 0
                            ? result.getErrorDetail() : CommonUtils.getErrorMessage(InAppFacadeActivity.this, result),
                    new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            finishWithResult();
                        }
                    });
        }

        @Override
        protected void onFailed(SonSuccess result) {
            onPurchaseFailed((SonBought) result);
        }


        @Override
        protected Object doInBackground(Object[] args) {
            return this.fetchPurchase((Void[]) args);
        }
    }

    /**
     * Sends the number, the user name from AccountTask's account and the typed code. On success
     * the returned ticket is stored and content is checked again, so later requests are made with
     * the new ticket.
     */
    private class SignInTask extends ApiTask {

        private String mobileNo;
        private String verifyCode;

        public SignInTask(String mobileNo, String verifyCode) {
            this.mobileNo = mobileNo;
            this.verifyCode = verifyCode;
        }

        protected SonSignIn fetchSignIn(Void... args) {
            return JStoreApiClient.getInstance()
                    .verifyMtnSign(mobileNo, account.getUserName(), verifyCode);
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void onWarnings(List warnings) {
            InAppFacadeActivity.this.showWarnings((List<String>) warnings);
        }

        @Override
        protected void onPreExecute() {
            setBusy(true);
        }

        protected void onSignedIn(SonSignIn result) {
            if (isFinishing())
                return;
            AccountUtil.setTicket(result.getTicket());
            reloadContent();
        }

        @Override
        protected void onCompleted(SonSuccess result) {
            onSignedIn((SonSignIn) result);
        }

        protected void onSignInFailed(SonSignIn result) {
            if (isFinishing())
                return;
            setBusy(false);
            InAppFacadeActivity.this.showError(CommonUtils.getErrorMessage(InAppFacadeActivity.this, result));
        }

        @Override
        protected void onFailed(SonSuccess result) {
            onSignInFailed((SonSignIn) result);
        }

        @Override
        protected Object doInBackground(Object[] args) {
            return this.fetchSignIn((Void[]) args);
        }
    }
}
