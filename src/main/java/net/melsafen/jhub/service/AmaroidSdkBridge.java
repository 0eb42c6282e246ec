/*
 * Calls an optional tracking library only through reflection, so the SDK compiles and runs whether
 * or not the TrackHelper class is on the classpath. Each method looks up the class and method by
 * name on every call. Any lookup or invocation failure is logged and swallowed, and the method
 * falls back to doing nothing, false or null.
 */
package net.melsafen.jhub.service;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Method;

import net.melsafen.jhub.CharkhoneSdkApp;

public class AmaroidSdkBridge {
	public static void trackViewSubject(Context context, Object subject) {
		try {
			Class<?> amaroidSdk = Class.forName("net.melsafen.amaroidsdk.TrackHelper");
			Method method = amaroidSdk.getMethod("trackViewSubject", Context.class,Object.class);
			method.invoke(context, context,subject);
		} catch (Exception e) {
			Log.e(CharkhoneSdkApp.logTag, "Unable to trackViewSubject: ", e);
		}
	}

	public static void trackEvent(Context context, String action, Long amount, String screenId, String label) {
		try {
			Class<?> amaroidSdk = Class.forName("net.melsafen.amaroidsdk.TrackHelper");
			Method method = amaroidSdk.getMethod("trackEvent", Context.class, String.class, Long.class, String.class, String.class);
			method.invoke(context, context, action, amount, screenId, label);
		} catch (Exception e) {
			Log.e(CharkhoneSdkApp.logTag, "Unable to submitEvent: ", e);
		}
	}

	public static boolean isSdkAvailable(){
		try {
			// Class.forName throws when the class is absent, and that is the only availability
			// check used here.
			Class.forName("net.melsafen.amaroidsdk.TrackHelper");
			return true;
		} catch (Exception e) {
			Log.e(CharkhoneSdkApp.logTag, "AmaroidSDK is not setup!");
			return false;
		}
	}

	public static boolean isAutoTrackViewActivityEnabled(Context context) {
		try {
			Class<?> amaroidSdk = Class.forName("net.melsafen.amaroidsdk.TrackHelper");
			Method method = amaroidSdk.getMethod("isAutoTrackViewActivityEnable");
			// A null result fails unboxing inside the try, so it is reported as false like any
			// other failure.
			return (Boolean) method.invoke(context);
		} catch (Exception e) {
			Log.e(CharkhoneSdkApp.logTag, "Unable to isAutoTrackViewActivityEnable: ", e);
			return false;
		}
	}

	public static Long getSessionId(Context context) {
		if (isSdkAvailable()) {
			try {
				Class<?> amaroidSdk = Class.forName("net.melsafen.amaroidsdk.TrackHelper");
				Method method = amaroidSdk.getMethod("getSessionId");
				return (Long) method.invoke(context);
			} catch (Exception e) {
				Log.e(CharkhoneSdkApp.logTag, "Unable to getSessionId: ", e);
			}
		}
		return null;
	}
}
