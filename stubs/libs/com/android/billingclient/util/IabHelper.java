// Stand-in for the in-app billing helper library (no registry serves it). Binds the billing
// service that MarketIntentFactorySDK names and runs the v3 calls on it: setup (isBillingSupported),
// the inventory (getPurchases, in-app then subscriptions, following continuation tokens), the buy
// intent started for a result and the result read back, and consumption. The inventory and consume
// calls run on a background thread and report on the main thread; an inventory query asked for
// before setup has finished waits for it. Only one such operation runs at a time. Purchase
// signatures are not checked here (the SDK checks the server's signature on each reply).
package com.android.billingclient.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class IabHelper {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    public static final int BILLING_RESPONSE_RESULT_ERROR = 6;
    public static final int IABHELPER_ERROR_BASE = -1000;
    public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    public static final int IABHELPER_BAD_RESPONSE = -1002;
    public static final int IABHELPER_USER_CANCELLED = -1005;
    public static final int IABHELPER_UNKNOWN_ERROR = -1008;

    public static final String ITEM_TYPE_INAPP = "inapp";
    public static final String ITEM_TYPE_SUBS = "subs";
    private static final int API_VERSION = 3;
    private static final String TAG = "IabHelper";

    public static class IabAsyncInProgressException extends Exception {
        public IabAsyncInProgressException(String message) {
            super(message);
        }
    }

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final CountDownLatch setupDone = new CountDownLatch(1);
    private volatile IInAppBillingService service;
    private volatile IabResult setupResult;
    private ServiceConnection connection;
    private boolean subscriptionsSupported;
    private boolean disposed;

    private final Object asyncLock = new Object();
    private String asyncOperation;

    private int purchaseRequestCode;
    private String purchaseItemType;
    private OnIabPurchaseFinishedListener purchaseListener;

    /**
     * This stub ignores the public key; the library's helper keeps it to verify each purchase's
     * signature.
     */
    public IabHelper(Context context, String base64PublicKey) {
        this.context = context.getApplicationContext();
    }

    public static String getResponseDesc(int code) {
        switch (code) {
            case 0: return "OK";
            case 1: return "User Canceled";
            case 3: return "Billing Unavailable";
            case 4: return "Item unavailable";
            case 5: return "Developer Error";
            case 6: return "Error";
            case 7: return "Item Already Owned";
            case 8: return "Item not owned";
            case IABHELPER_REMOTE_EXCEPTION: return "Remote exception during initialization";
            case IABHELPER_BAD_RESPONSE: return "Bad response received";
            case IABHELPER_USER_CANCELLED: return "User cancelled";
            default: return "Unknown error " + code;
        }
    }

    public void startSetup(final OnIabSetupFinishedListener listener) {
        if (connection != null || disposed)
            throw new IllegalStateException("IAB helper is already set up or disposed.");
        connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                IInAppBillingService billing = IInAppBillingService.Stub.asInterface(binder);
                IabResult result;
                try {
                    int response = billing == null ? BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE
                            : billing.isBillingSupported(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP);
                    if (response == BILLING_RESPONSE_RESULT_OK) {
                        subscriptionsSupported = billing.isBillingSupported(API_VERSION, context.getPackageName(), ITEM_TYPE_SUBS) == 0;
                        service = billing;
                        result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful.");
                    } else {
                        result = new IabResult(response, "Error checking for billing v3 support.");
                    }
                } catch (Exception e) {
                    Log.e(TAG, "setup failed", e);
                    result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "RemoteException while setting up in-app billing.");
                }
                finishSetup(result, listener);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                service = null;
            }
        };
        Intent intent = MarketIntentFactorySDK.getBindIntent(context);
        boolean bound = false;
        try {
            bound = intent != null && context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        } catch (SecurityException e) {
            Log.e(TAG, "cannot bind the billing service", e);
        }
        if (!bound)
            finishSetup(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device."), listener);
    }

    private void finishSetup(IabResult result, OnIabSetupFinishedListener listener) {
        setupResult = result;
        setupDone.countDown();
        if (listener != null)
            listener.onIabSetupFinished(result);
    }

    public void dispose() throws IabAsyncInProgressException {
        synchronized (asyncLock) {
            if (asyncOperation != null)
                throw new IabAsyncInProgressException("Can't dispose because an async operation (" + asyncOperation + ") is in progress.");
        }
        disposed = true;
        if (connection != null) {
            try {
                context.unbindService(connection);
            } catch (IllegalArgumentException e) {
                // never bound
            }
        }
        connection = null;
        service = null;
        purchaseListener = null;
    }

    private void startAsync(String operation) throws IabAsyncInProgressException {
        synchronized (asyncLock) {
            if (asyncOperation != null)
                throw new IabAsyncInProgressException("Can't start async operation (" + operation
                        + ") because another async operation (" + asyncOperation + ") is in progress.");
            asyncOperation = operation;
        }
    }

    private void endAsync() {
        synchronized (asyncLock) {
            asyncOperation = null;
        }
    }

    /** Waits (off the main thread) for setup; null when billing is ready, else the failure. */
    private IabResult awaitSetup() {
        try {
            if (!setupDone.await(30, TimeUnit.SECONDS))
                return new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing setup did not finish.");
        } catch (InterruptedException e) {
            return new IabResult(IABHELPER_UNKNOWN_ERROR, "Interrupted.");
        }
        if (disposed)
            return new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "IAB helper was disposed of.");
        return setupResult.isSuccess() ? null : setupResult;
    }

    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) throws IabAsyncInProgressException {
        startAsync("refresh inventory");
        new Thread(new Runnable() {
            @Override
            public void run() {
                IabResult result = awaitSetup();
                Inventory inventory = null;
                if (result == null) {
                    inventory = new Inventory();
                    int response = queryPurchases(inventory, ITEM_TYPE_INAPP);
                    if (response == BILLING_RESPONSE_RESULT_OK && subscriptionsSupported)
                        response = queryPurchases(inventory, ITEM_TYPE_SUBS);
                    result = new IabResult(response, response == 0 ? "Inventory refresh successful." : "Error refreshing inventory (querying owned items).");
                    if (response != BILLING_RESPONSE_RESULT_OK)
                        inventory = null;
                }
                endAsync();
                final IabResult finalResult = result;
                final Inventory finalInventory = inventory;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!disposed && listener != null)
                            listener.onQueryInventoryFinished(finalResult, finalInventory);
                    }
                });
            }
        }, "iab-inventory").start();
    }

    private int queryPurchases(Inventory inventory, String itemType) {
        String continuationToken = null;
        try {
            do {
                Bundle owned = service.getPurchases(API_VERSION, context.getPackageName(), itemType, continuationToken);
                int response = owned.getInt("RESPONSE_CODE");
                if (response != BILLING_RESPONSE_RESULT_OK)
                    return response;
                ArrayList<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                if (data == null)
                    return IABHELPER_BAD_RESPONSE;
                for (int i = 0; i < data.size(); i++)
                    inventory.addPurchase(new Purchase(itemType, data.get(i), signatures != null && i < signatures.size() ? signatures.get(i) : null));
                continuationToken = owned.getString("INAPP_CONTINUATION_TOKEN");
            } while (continuationToken != null && !continuationToken.isEmpty());
            return BILLING_RESPONSE_RESULT_OK;
        } catch (Exception e) {
            Log.e(TAG, "getPurchases failed", e);
            return IABHELPER_REMOTE_EXCEPTION;
        }
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData)
            throws IabAsyncInProgressException {
        startAsync("launchPurchaseFlow");
        IabResult failure;
        try {
            // Without a working setup this stub reports the failure to the listener; the library's
            // helper instead throws IllegalStateException from its set-up check before starting.
            if (service == null) {
                failure = setupResult != null && setupResult.isFailure() ? setupResult
                        : new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing is not set up.");
            } else {
                Bundle buyIntentBundle = service.getBuyIntent(API_VERSION, context.getPackageName(), sku, ITEM_TYPE_INAPP, extraData);
                int response = buyIntentBundle.getInt("RESPONSE_CODE");
                if (response != BILLING_RESPONSE_RESULT_OK) {
                    failure = new IabResult(response, "Unable to buy item");
                } else {
                    PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
                    purchaseRequestCode = requestCode;
                    purchaseListener = listener;
                    purchaseItemType = ITEM_TYPE_INAPP;
                    act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
                    return;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "launchPurchaseFlow failed", e);
            failure = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Failed to start the purchase.");
        }
        endAsync();
        if (listener != null)
            listener.onIabPurchaseFinished(failure, null);
    }

    /** True when the result belongs to the purchase flow this helper started. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != purchaseRequestCode || purchaseListener == null)
            return false;
        OnIabPurchaseFinishedListener listener = purchaseListener;
        purchaseListener = null;
        endAsync();
        int response = data == null ? IABHELPER_BAD_RESPONSE : data.getIntExtra("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
        // This stub passes on a RESULT_CANCELED reply whose RESPONSE_CODE is not 1 with that code;
        // the library's helper reports every RESULT_CANCELED as IABHELPER_USER_CANCELLED.
        if (resultCode == Activity.RESULT_OK && response == BILLING_RESPONSE_RESULT_OK) {
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            try {
                Purchase purchase = new Purchase(purchaseItemType, purchaseData, data.getStringExtra("INAPP_DATA_SIGNATURE"));
                listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
            } catch (Exception e) {
                listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data."), null);
            }
        } else if (resultCode == Activity.RESULT_OK || data != null && response != BILLING_RESPONSE_RESULT_USER_CANCELED) {
            listener.onIabPurchaseFinished(new IabResult(response, "Problem purchasing item."), null);
        } else {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "User canceled."), null);
        }
        return true;
    }

    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) throws IabAsyncInProgressException {
        startAsync("consume");
        new Thread(new Runnable() {
            @Override
            public void run() {
                IabResult result = awaitSetup();
                if (result == null) {
                    try {
                        // This stub consumes any purchase, subscriptions and missing tokens
                        // included; the library's helper refuses a non-inapp item or an empty
                        // token with an IabException before calling the service.
                        int response = service.consumePurchase(API_VERSION, context.getPackageName(), purchase.getToken());
                        result = new IabResult(response, response == 0 ? "Successful consume of sku " + purchase.getSku()
                                : "Error consuming sku " + purchase.getSku());
                    } catch (Exception e) {
                        result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while consuming.");
                    }
                }
                endAsync();
                final IabResult finalResult = result;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!disposed && listener != null)
                            listener.onConsumeFinished(purchase, finalResult);
                    }
                });
            }
        }, "iab-consume").start();
    }
}
