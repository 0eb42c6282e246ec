/*
 * Wraps a connectivity BroadcastReceiver that calls its Reloadable back when the active network
 * becomes connected, letting an activity retry a failed load. The owner calls register when it
 * comes to the front and unregister when it leaves. register stamps the time, and broadcasts
 * within 1500 ms of that stamp are dropped, so the initial broadcast delivered on registration
 * does not trigger a reload.
 */
package net.melsafen.jhub.jstore.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import net.melsafen.jhub.CharkhoneSdkApp;

public class NetworkReceiver {

    private Reloadable listener;
    /**
     * Milliseconds at the latest register call; the receiver compares each broadcast against it.
     */
    private long registeredAt;

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {

                // Without this permission getActiveNetworkInfo would fail, so the receiver logs
                // once per broadcast and never reloads.
                if (!CharkhoneSdkApp.hasPermission("android.permission.ACCESS_NETWORK_STATE")) {
                    Log.e(CharkhoneSdkApp.logTag,
                            "WifiAwareActivityDecorator#android.permission.ACCESS_NETWORK_STATE not granted in manifest. Retry on reconnect will not be available.");
                    return;
                }

                try {
                    ConnectivityManager connectivityManager = (ConnectivityManager) context
                            .getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo info = connectivityManager.getActiveNetworkInfo();

                    // Only a connected network triggers a reload; broadcasts about a lost
                    // connection are ignored.
                    if (info != null && info.isConnected()) {
                        // skip broadcasts arriving right after registration
                        if (Math.abs(System.currentTimeMillis() - registeredAt) > 1500) {
                            if (listener != null) {
                                listener.reload();
                            }
                        }
                    }

                } catch (Throwable ex) {
                    ex.printStackTrace();
                }
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
    };

    public NetworkReceiver(Reloadable listener) {
        this.listener = listener;
    }

    public void register(Activity activity) {
        try {
            registeredAt = System.currentTimeMillis();
            // Registration failures are only printed, so the activity keeps working without
            // reconnect retries.
            activity.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    public void unregister(Activity activity) {
        try {
            // Unregistering a receiver that is not registered throws; the catch lets unregister be
            // called without a matching register.
            activity.unregisterReceiver(receiver);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

}
