// Stand-in for the in-app billing helper library (no registry serves it): the intent IabHelper binds
// the billing service with. Every billing service answers the action BIND_ACTION; another
// installed app's (a store app's) is preferred unless the SDK was forced on, and this app's own
// in-process service (declared in its manifest) is used when forced or when no other app has one.
package com.android.billingclient.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;

public class MarketIntentFactorySDK {
    public static final String BIND_ACTION = "net.melsafen.jhub.billing.InAppBillingService.BIND";

    private static boolean forceToUseSDK;

    public static void setForceToUseSDK(boolean force) {
        forceToUseSDK = force;
    }

    public static boolean isForceToUseSDK() {
        return forceToUseSDK;
    }

    /** An explicit service intent, or null when no service answers the action. */
    public static Intent getBindIntent(Context context) {
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(new Intent(BIND_ACTION), 0);
        String own = context.getPackageName();
        if (!forceToUseSDK && services != null) {
            for (ResolveInfo info : services) {
                if (info.serviceInfo != null && !own.equals(info.serviceInfo.packageName))
                    return new Intent(BIND_ACTION).setClassName(info.serviceInfo.packageName, info.serviceInfo.name);
            }
        }
        if (services != null) {
            for (ResolveInfo info : services) {
                if (info.serviceInfo != null && own.equals(info.serviceInfo.packageName))
                    return new Intent(BIND_ACTION).setClassName(own, info.serviceInfo.name);
            }
        }
        return null;
    }
}
