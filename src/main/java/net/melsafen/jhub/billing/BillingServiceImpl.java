/*
 * Serves the in-app billing binder interface only for the host app's own package. Every call first
 * passes isBillingSupported, which accepts only this app's package name and API version 3 or
 * above, and returns code 3 otherwise. Query and consume calls take the caller's package from its
 * binder UID, run the JStoreApiClient request on a new single-thread executor, and block on its
 * Future. Server error codes are mapped into RESPONSE_CODE values. getBuyIntent makes no network
 * call; it wraps a facade activity intent in a PendingIntent for the caller to launch.
 */
package net.melsafen.jhub.billing;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import net.melsafen.jhub.CharkhoneSdkApp;
import net.melsafen.jhub.json.SonPurchaseList;
import net.melsafen.jhub.json.SonSkuDetails;
import net.melsafen.jhub.json.SonSuccess;
import net.melsafen.jhub.service.JStoreApiClient;
import net.melsafen.jhub.util.AccountUtil;

public class BillingServiceImpl extends IInAppBillingService.Stub {

    /**
     * Owning service; it supplies the PackageManager for the caller lookup and the Context for
     * building the purchase PendingIntent.
     */
    private InAppBillingService service;

    public BillingServiceImpl(InAppBillingService service) {
        super();
        this.service = service;
    }

    /**
     * Compares against the package of the application context, so only calls naming this same app
     * pass; a null name fails the equals check.
     */
    private boolean isOwnPackage(String packageName) {
        return CharkhoneSdkApp.getContext().getPackageName().equals(packageName);
    }

    @Override
    public int isBillingSupported(int apiVersion, final String packageName, String type)
            throws RemoteException {

        // The package check comes before the version check, and both failures give the same code
        // 3, so a caller cannot tell them apart.
        if (!isOwnPackage(packageName) )
            return 3;

        if (apiVersion >= 3) {
            return 0;
        }

        Log.e(CharkhoneSdkApp.logTag, "IInAppBillingServiceImp2#Billing not supported for api version: " + apiVersion);
        return 3;

    }

    /**
     * Prefers the package the system reports for the binder caller's UID over the one passed in.
     * The passed name is used only when the lookup throws or returns null, and a mismatch is only
     * logged, never refused.
     */
    private String resolveCallingPackage(String packageName) {
        String packageNameFromSystem = null;
        try {
            int callingUid = Binder.getCallingUid();
            PackageManager packageManager = this.service.getPackageManager();
            packageNameFromSystem = packageManager.getNameForUid(callingUid);
        } catch (Exception e) {
            Log.e(CharkhoneSdkApp.logTag, "IInAppBillingServiceImp2#failed to get calling app packageName", e);
        }

        // Every caller reaches this only after isBillingSupported, which rejects null names, so
        // packageName is not null here.
        if (!packageName.equals(packageNameFromSystem))
            Log.e(CharkhoneSdkApp.logTag, "IInAppBillingServiceImp2#something wrong!, packageName suggested by dev is not equals to calling app PackageName!");
        if ( packageNameFromSystem != null) {
            return packageNameFromSystem;
        } else
            return packageName;
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, final String packageName, final String type, final Bundle skusBundle)
            throws RemoteException {
        // isBillingSupported serves as the shared gate; it does not look at type.
        if (!(isBillingSupported(apiVersion, packageName, type) == 0)) {
            Bundle undefinedExceptionBundle = new Bundle();
            undefinedExceptionBundle
                    .putInt("RESPONSE_CODE", 3);
            return undefinedExceptionBundle;
        }

        if (skusBundle == null) {
            Log.e(CharkhoneSdkApp.logTag, "IInAppBillingServiceImp2#null bundle sent to getSkuDetails");
            Bundle undefinedExceptionBundle = new Bundle();
            undefinedExceptionBundle
                    .putInt("RESPONSE_CODE", 5);
            return undefinedExceptionBundle;
        }



        // The worker fills this bundle, and the same object comes back through the Future.
        final Bundle result = new Bundle();
        ExecutorService executor = Executors.newFixedThreadPool(1);
        final String resolvedPackage = resolveCallingPackage(packageName);

        // The blocking network request runs on the worker thread while this binder thread waits in
        // future.get(), so the caller still gets a synchronous answer.
        Future<Object> future = executor.submit(new Callable<Object>() {
            @Override
            public Object call() throws Exception {

                // read the requested SKUs from the bundle
                ArrayList<String> skusArrayList = skusBundle
                        .getStringArrayList("ITEM_ID_LIST");

                // A missing ITEM_ID_LIST is sent as an empty JSON array rather than failing.
                if (skusArrayList == null)
                    skusArrayList = new ArrayList<String>();

                String skus = new Gson().toJson(skusArrayList);

                SonSkuDetails son = JStoreApiClient.getInstance().getSkuDetails(skus, type, resolvedPackage);

                // A null or zero error code counts as success. Server code 500 maps to 6, and any
                // other code is shifted down by 250; for example, 254 becomes 4 and 258 becomes 8.
                if (son.getErrorCode() != null && son.getErrorCode() != 0) {
                    Log.e(CharkhoneSdkApp.logTag, "IInAppBillingServiceImp2#query skuDetails returned error code " + son.getErrorCode());
                    if ( son.getErrorCode() == 500) //internal server error
                        result.putInt("RESPONSE_CODE", 6);
                    else
                        result.putInt("RESPONSE_CODE", son.getErrorCode() - 250);
                } else {
                    // The cast expects getSkus to return an ArrayList; a different list type, or
                    // any other throwable, is caught and reported as 6.
                    try {
                        result.putStringArrayList("DETAILS_LIST", (ArrayList<String>) son.getSkus());
                        result.putInt("RESPONSE_CODE", 0);
                    } catch (Throwable e) {
                        result.putInt("RESPONSE_CODE", 6);
                        Log.e(CharkhoneSdkApp.logTag, "IInAppBillingServiceImp2#failed parsing result", e);
                    }
                }
                return result;
            }
        });

        // A thrown exception from the worker or an interrupted wait ends up here and is reported
        // as code 6.
        try {
            Bundle resultBundle = (Bundle) future.get();
            return resultBundle;
        } catch (Throwable e1) {
            Bundle undefinedExceptionBundle = new Bundle();
            undefinedExceptionBundle.putInt("RESPONSE_CODE", 6);
            e1.printStackTrace();
            return undefinedExceptionBundle;
        }
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, final String packageName, final String sku, final String type, final String developerPayload)
            throws RemoteException {
        if (!(isBillingSupported(apiVersion, packageName, type) == 0)) {
            Bundle undefinedExceptionBundle = new Bundle();
            undefinedExceptionBundle
                    .putInt("RESPONSE_CODE", 3);
            return undefinedExceptionBundle;
        }

        // After the gate, packageName cannot be null, so this check in practice guards sku and
        // type.
        if (sku == null || packageName == null || type == null) {
            Bundle undefinedExceptionBundle = new Bundle();
            undefinedExceptionBundle
                    .putInt("RESPONSE_CODE", 5);
            return undefinedExceptionBundle;
        }

        // The action is pinned with setPackage to the resolved caller package, so the intent
        // resolves only to an activity in that package.
        Intent i = new Intent("net.melsafen.jhub.inappsdk.jstore.activity.InAppFacadeActivity");
        i.setPackage(resolveCallingPackage(packageName));
        i.putExtra("sku", sku);
        i.putExtra("developerPayload", developerPayload);
        i.putExtra("type", type);
        i.putExtra("packageName", resolveCallingPackage(packageName));

        // A random request code seeded from the clock keeps successive PendingIntents from
        // matching an earlier one, so each keeps its own extras. FLAG_ONE_SHOT lets it be sent
        // only once.
        final PendingIntent pendingintent = PendingIntent.getActivity(service, new Random(System.currentTimeMillis()).nextInt(), i, PendingIntent.FLAG_ONE_SHOT);

        Bundle b = new Bundle();
        b.putParcelable("BUY_INTENT", pendingintent);
        b.putInt("RESPONSE_CODE", 0);
        return b;
    }

    @Override
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken)
            throws RemoteException {
        // type is passed as null because the gate ignores it.
        if (!(isBillingSupported(apiVersion, packageName, null) == 0)) {
            return 3;
        }

        ExecutorService executor = Executors.newFixedThreadPool(1);
        final String resolvedPackage = resolveCallingPackage(packageName);
        // The worker returns a Bundle only to carry the code; the outer method unwraps
        // RESPONSE_CODE as its int result.
        Future<Object> future = executor.submit(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                try {
                    // Without a ticket from AccountUtil, no server request is made and the answer
                    // is 6.
                    String email = AccountUtil.getTicket();
                    if (email != null) {
                        Bundle result = new Bundle();
                        SonSuccess son = JStoreApiClient.getInstance().consumePurchase(email, purchaseToken, resolvedPackage);
                        if (son.getErrorCode() != null && son.getErrorCode() != 0) {
                            int code;
                            // Same mapping as getSkuDetails: 500 becomes 6, and other codes lose
                            // 250.
                            if ( son.getErrorCode() == 500) { //internal server error
                                Log.e(CharkhoneSdkApp.logTag, "IInAppBillingServiceImp2#Server Error");
                                code = 6;
                            } else
                                code = son.getErrorCode() - 250;
                            result.putInt("RESPONSE_CODE", code);
                        } else {
                            result.putInt("RESPONSE_CODE", 0);
                        }
                        return result;
                    } else {
                        Log.e(CharkhoneSdkApp.logTag, "IInAppBillingServiceImp2#failed consuming purchase: no login");
                        Bundle undefinedExceptionBundle = new Bundle();
                        undefinedExceptionBundle.putInt("RESPONSE_CODE", 6);
                        return undefinedExceptionBundle;
                    }
                } catch (Throwable e1) {
                    Log.e(CharkhoneSdkApp.logTag, "IInAppBillingServiceImp2#failed consuming purchase", e1);
                    Bundle undefinedExceptionBundle = new Bundle();
                    undefinedExceptionBundle.putInt("RESPONSE_CODE", 6);
                    return undefinedExceptionBundle;
                }
            }

        });

        // get() blocks until the worker finishes; an exception here yields 6 instead of
        // propagating.
        try {
            Bundle resultBundle = (Bundle) future.get();
            return resultBundle.getInt("RESPONSE_CODE");
        } catch (Throwable e1) {
            Log.e(CharkhoneSdkApp.logTag, "IInAppBillingServiceImp2#failed consuming purchase", e1);
            return 6;
        }
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type,
                               String continuationToken) throws RemoteException {
        if (!(isBillingSupported(apiVersion, packageName, type) == 0)) {
            Bundle undefinedExceptionBundle = new Bundle();
            undefinedExceptionBundle
                    .putInt("RESPONSE_CODE", 3);
            return undefinedExceptionBundle;
        }

        ExecutorService executor = Executors.newFixedThreadPool(1);
        final String resolvedPackage = resolveCallingPackage(packageName);
        Future<Object> future = executor.submit(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                try {
                    Bundle result = new Bundle();
                    String email = AccountUtil.getTicket();
                    if (email != null) {
                        SonPurchaseList son = JStoreApiClient.getInstance().getPurchases(email, type, resolvedPackage,
                                continuationToken);
                        // On success, the item, purchase data and signature lists go under their
                        // three keys. If filling them throws, for example on a failed cast,
                        // control falls through to code 6.
                        if (son.getErrorCode() == null || son.getErrorCode() == 0) {
                            try {
                                result.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", (ArrayList<String>) son.getSkus());
                                result.putStringArrayList("INAPP_PURCHASE_DATA_LIST", (ArrayList<String>) son.getPurchases());
                                result.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", (ArrayList<String>) son.getSignatures());
                                result.putInt("RESPONSE_CODE", 0);
                                return result;
                            } catch (Exception e2) {
                                Log.e(CharkhoneSdkApp.logTag, "IInAppBillingServiceImp2#failed", e2);
                            }

                        } else {
                            // Here 500 is only logged and falls through to the shared code 6
                            // below. Other codes are shifted down by 250 and returned at once.
                            if ( son.getErrorCode() == 500) //internal server error
                                Log.e(CharkhoneSdkApp.logTag, "IInAppBillingServiceImp2#Server Error");
                            else {
                                result.putInt("RESPONSE_CODE", son.getErrorCode() - 250);
                                return result;
                            }
                        }

                    } else {
                        Log.e(CharkhoneSdkApp.logTag, "IInAppBillingServiceImp2#no login to query purchases.");
                    }

                    // Shared fallback for a missing ticket, a 500 error, or a failure while
                    // filling the lists.
                    result.putInt("RESPONSE_CODE", 6);
                    return result;

                } catch (Exception e1) {
                    Log.e(CharkhoneSdkApp.logTag, "IInAppBillingServiceImp2#failed querying purchases", e1);
                    Bundle undefinedExceptionBundle = new Bundle();
                    undefinedExceptionBundle
                            .putInt("RESPONSE_CODE", 6);
                    return undefinedExceptionBundle;
                }
            }

        });
        // Outer guard, as in getSkuDetails: any failure of the Future becomes code 6.
        try {
            Bundle resultBundle = (Bundle) future.get();
            return resultBundle;
        } catch (Throwable e) {
            Log.e(CharkhoneSdkApp.logTag, "IInAppBillingServiceImp2#failed querying purchases", e);
            Bundle undefinedExceptionBundle = new Bundle();
            undefinedExceptionBundle.putInt("RESPONSE_CODE", 6);
            return undefinedExceptionBundle;
        }
    }

}
