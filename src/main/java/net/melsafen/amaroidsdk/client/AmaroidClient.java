/*
 * Sends analytics requests to a web service over HTTP POST and turns each JSON reply into a
 * response object. Each public send method fills a request object and calls fetchObject, which
 * serializes it with a shared Gson instance, posts it through sendRequest into an in-memory
 * buffer, decodes the reply as UTF-8 and parses it into the requested class. fetchObject does not
 * pass request or parse failures to the caller: it returns a new instance of the requested class
 * with an error code set instead. The singleton, the Gson instance and the date format sit in
 * static fields and are each created on first use.
 */
package net.melsafen.amaroidsdk.client;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import net.melsafen.amaroidsdk.http.HttpEvent;
import net.melsafen.amaroidsdk.http.HttpRequest;
import net.melsafen.amaroidsdk.http.HttpTask;
import net.melsafen.amaroidsdk.http.RequestListener;
import net.melsafen.amaroidsdk.http.RequestParam;
import net.melsafen.amaroidsdk.http.RequestTask;
import net.melsafen.amaroidsdk.dto.ReqEvent;
import net.melsafen.amaroidsdk.dto.ReqSession;
import net.melsafen.amaroidsdk.dto.SonSession;
import net.melsafen.amaroidsdk.dto.SonSuccess;
import net.melsafen.amaroidsdk.error.ApiException;

public class AmaroidClient {

    /**
     * Created on the first getInstance call, so every caller after that shares the same client.
     */
    private static AmaroidClient amaroidClient = null;
    private static Gson gson;
    private static SimpleDateFormat dateFormat;

    private AmaroidClient() {
    }

    public static AmaroidClient getInstance() {
        if (amaroidClient == null) {
            amaroidClient = new AmaroidClient();
        }
        return amaroidClient;
    }

    /**
     * The request object travels as one form parameter named "param" holding its JSON; a null req
     * sends no parameters at all. The reply body is written to outputStream, and accountId goes
     * out as a header. Any exception from execute, including the RuntimeException the listener
     * throws on an ERROR event, is caught below and rethrown as an ApiException.
     */
    private void sendRequest(String baseUrl, String methodName, Object req, OutputStream outputStream, String accountId) throws ApiException {
        HashMap<String, RequestParam> params = null;
        if (req != null) {
            params = new HashMap<>();
            params.put("param", new RequestParam(null, getGson().toJson(req)));
        }
        final HttpRequest httpRequest = new HttpRequest(baseUrl + methodName, params, HttpRequest.HttpMethod.POST);
        httpRequest.headers = new HashMap<>();
        httpRequest.headers.put("accountId", accountId);
        httpRequest.setOutputStream(outputStream);
        // isEnabled returns true, so the request is always marked enabled.
        httpRequest.enabled = isEnabled();
        RequestTask httpTask = new HttpTask(httpRequest, new RequestListener() {
            @Override
            public void onEvent(HttpRequest request, HttpEvent httpEvent) {
                if (HttpEvent.ERROR.equals(httpEvent)) {
                    throw new RuntimeException(request.errorMessage);
                }
            }
        });
        try {
            httpTask.execute();
        } catch (Exception e) {
            // a zero error code falls back to 98
            throw new ApiException(httpRequest.errorCode == 0?98:httpRequest.errorCode);
        }
    }

    /**
     * Buffers the whole reply body in memory so fetchObject can decode it as one string.
     */
    private byte[] requestBytes(String baseUrl, String methodName, Object req, String accountId) throws ApiException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        sendRequest(baseUrl, methodName, req, baos, accountId);
        return baos.toByteArray();
    }

    /**
     * One SimpleDateFormat is shared by the date serializer and deserializer, so dates are written
     * and read in the same pattern.
     */
    private static SimpleDateFormat getDateFormat() {
        if (dateFormat == null) {
            dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US);
        }
        return dateFormat;
    }

    private static Gson getGson() {
        if (gson == null) {
            GsonBuilder gsonBuilder = new GsonBuilder();
            // Text that does not match the date pattern becomes a null Date instead of failing the
            // whole parse.
            gsonBuilder.registerTypeAdapter(Date.class, new JsonDeserializer<Date>() {
                public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                        throws JsonParseException {
                    try {
                        return getDateFormat().parse(json.getAsString());
                    } catch (ParseException e) {
                        return null;
                    }
                }
            });

            // A null Date yields a null element instead of a formatted string.
            gsonBuilder.registerTypeAdapter(Date.class, new JsonSerializer<Date>() {
                public JsonElement serialize(Date date, Type typeOfSrc, JsonSerializationContext context) {
                    if (date == null)
                        return null;
                    return new JsonPrimitive(getDateFormat().format(date));
                }
            });

            gson = gsonBuilder.create();
        }
        return gson;
    }

    /**
     * className must be SonSuccess or a subclass with a public no-argument constructor, because
     * every error path creates one and casts it to set the code. If that fails, the failure is
     * rethrown as a RuntimeException. An empty body gives code 99, an ApiException gives its own
     * code, and any other throwable, such as malformed JSON, is logged and gives 99.
     */
    public Object fetchObject(String baseUrl, final String methodName, final Object reqObject, final Class className, String accountId) {
        try {
            byte[] bytes = requestBytes(baseUrl, methodName, reqObject, accountId);
            String jsonResp = null;
            try {
                // UTF-8 is a charset every Java platform must support, so the ignored catch does
                // not run in practice.
                jsonResp = new String(bytes, "UTF-8");
            } catch (UnsupportedEncodingException ignored) {
            }
            if (jsonResp == null || jsonResp.length() == 0) {
                try {
                    Object result = className.newInstance();
                    ((SonSuccess) result).setErrorCode(99);
                    return result;
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }

            // On success, errorCode is whatever the server put in the JSON.
            return getGson().fromJson(jsonResp, className);
        } catch (ApiException e) {
            try {
                Object result = className.newInstance();
                ((SonSuccess) result).setErrorCode(e.getErrorCode());
                return result;
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }
        } catch (Throwable e) {
            Log.e("Amaroid", "JsonSyntaxException and other unknown exception", e);
            try {
                Object result = className.newInstance();
                ((SonSuccess) result).setErrorCode(99);
                return result;
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }
        }
    }

    /**
     * Copies the host and device details into a ReqSession and posts it to the session endpoint.
     * versionCode is widened to a long for the request, and the start and last dates are left
     * unset. The cast holds because fetchObject either returns an instance of the class it is
     * given or throws.
     */
    public SonSession startSession(String packageName, String versionName,
                                   int versionCode, String tag, String tag2, String tag3, String hostBrand, String hostModel,
                                   Integer hostApiLevel, String hostLayout, Integer hostDensity, Long hostFeatureMask, Long hostNativeMask,
                                   String deviceIdent, String imei, String imsi, String accountId) {
        ReqSession reqSession = new ReqSession();

        reqSession.setPackageName(packageName);
        reqSession.setVersionName(versionName);
        reqSession.setVersionCode((long) versionCode);
        reqSession.setTag(tag);
        reqSession.setTag2(tag2);
        reqSession.setTag3(tag3);

        reqSession.setHostBrand(hostBrand);
        reqSession.setHostModel(hostModel);
        reqSession.setHostLayout(hostLayout);
        reqSession.setHostApiLevel(hostApiLevel);
        reqSession.setHostDensity(hostDensity);
        reqSession.setHostFeatureMask(hostFeatureMask);
        reqSession.setHostNativeMask(hostNativeMask);

        reqSession.setDeviceIdent(deviceIdent);
        reqSession.setImei(imei);
        reqSession.setImsi(imsi);

        return (SonSession) fetchObject("https://ws.analytics.example/", "ws/analytics/session", reqSession, SonSession.class, accountId);
    }

    /**
     * The three event methods post to the same event endpoint. They differ only in the type string
     * and in which ReqEvent fields they fill; the other fields stay null.
     */
    public SonSuccess sendPushEvent(Long sessionId, Long pushId, String pushAction, String pushTarget, String userAction, String accountId) {
        ReqEvent reqEvent = new ReqEvent();
        reqEvent.setType("Push");
        reqEvent.setSessionId(sessionId);
        reqEvent.setPushId(pushId);
        reqEvent.setPushAction(pushAction);
        reqEvent.setPushTarget(pushTarget);
        reqEvent.setUserAction(userAction);
        return (SonSuccess) fetchObject("https://ws.analytics.example/", "ws/analytics/event", reqEvent, SonSuccess.class, accountId);
    }

    public SonSuccess sendExceptionEvent(Long sessionId, String stackTrace, Integer stackTraceHash, String accountId) {
        ReqEvent reqEvent = new ReqEvent();
        reqEvent.setType("Exception");
        reqEvent.setSessionId(sessionId);
        reqEvent.setStackTrace(stackTrace);
        reqEvent.setStackTraceHash(stackTraceHash);
        return (SonSuccess) fetchObject("https://ws.analytics.example/", "ws/analytics/event", reqEvent, SonSuccess.class, accountId);
    }

    public SonSuccess sendPageView(Long sessionId, String pageName, String accountId) {
        ReqEvent reqEvent = new ReqEvent();
        reqEvent.setType("PageView");
        reqEvent.setSessionId(sessionId);
        reqEvent.setPageName(pageName);
        return (SonSuccess) fetchObject("https://ws.analytics.example/", "ws/analytics/event", reqEvent, SonSuccess.class, accountId);
    }

    /**
     * Always true; sendRequest copies this value onto each request before sending it.
     */
    public boolean isEnabled() {
        return true;
    }
}
