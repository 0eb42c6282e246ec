/*
 * Base Retrofit callback that registers every instance in a static list, so pending requests can
 * be silenced all at once or by tag. When Retrofit delivers a result, onResponse reads the status
 * code from the response body and routes it to onSuccess or onError. It also compares the API
 * version in the request URL with the latest version the server reports. A callback removes itself
 * from the list once it has handled a response or failure, or when it is cancelled.
 */
package ir.bradeza.chaargoosh.network;

import ir.bradeza.chaargoosh.network.response_model.BaseResponse;
import ir.bradeza.chaargoosh.network.response_model.WebServiceError;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class SibCallback<T extends BaseResponse> implements Callback<T> {
    /**
     * Shared by all subclasses; an entry stays listed from construction until it completes or is
     * cancelled, and cancelling works only on listed entries.
     */
    private static List<SibCallback> mList = new ArrayList<>();
    private boolean isCanceled = false;
    private Object mTag = null;

    public SibCallback() {
        mList.add(this);
    }

    /**
     * The tag groups callbacks for cancel(Object); callbacks built without a tag keep a null tag
     * and are never matched there.
     */
    public SibCallback(Object tag) {
        mTag = tag;
        mList.add(this);
    }

    /**
     * Marks callbacks canceled and drops them from the list; a canceled callback hears nothing
     * more.
     */
    public static void cancelAll() {
        // Removal goes through the iterator, so the list is not changed behind the loop's back.
        Iterator<SibCallback> iterator = mList.iterator();
        while (iterator.hasNext()) {
            iterator.next().isCanceled = true;
            iterator.remove();
        }
    }

    /**
     * Matches with tag.equals on the stored tag; a null argument does nothing.
     */
    public static void cancel(Object tag) {
        if (tag != null) {
            Iterator<SibCallback> iterator = mList.iterator();
            while (iterator.hasNext()) {
                SibCallback callback = iterator.next();
                if (tag.equals(callback.mTag)) {
                    callback.isCanceled = true;
                    iterator.remove();
                }
            }
        }
    }

    public void cancel() {
        isCanceled = true;
        mList.remove(this);
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // The whole body is skipped for a cancelled call or callback, but the callback is still
        // removed from the list below.
        if (!call.isCanceled() && !isCanceled) {
            // A missing response or body goes to onError with a null WebServiceError and a
            // RuntimeException.
            if (response != null && response.body() != null) {
                String apiUrl = response.raw().request().url().toString();
                // For a URL path like .../api/v2/tracks, the text between "/api/v" and the next
                // slash is "2", giving 2.0.
                double currentVersion = getVersionFromUrl(apiUrl);
                double lastVersion = getLatestAvaliableVersion(response.body().getLatestAvailableVersion());

                // The version check only feeds a log message and never changes which handler runs.
                if (currentVersion < lastVersion)
                    logOnDebug("new version available. url: " + apiUrl + ", currentVersion: " + currentVersion + " , latest avaliable version: " + lastVersion);

                int status = response.body().getStatus();

                // Statuses 200 and 201 reach onSuccess; 202 and every other value (203, 400 and so
                // on) reach onError with the body's error and a null throwable.
                if (status == StatusList.STATUS_SUCCESS)
                    onSuccess(call, response);

                else if (status == StatusList.STATUS_DEPRECATED) {
                    onSuccess(call, response);
                    logOnDebug("calling deprecated API.");
                } else if (status == StatusList.STATUS_PLANNED) {
                    onError(call, response.body().getError(), null);
                    logOnDebug("API isn't implemented yet");
                } else {
                    onError(call, response.body().getError(), null);
                }

            } else
                onError(call, null, new RuntimeException("response or response.body() is null"));
        }

        // Runs after the handler, so the callback is still listed while onSuccess or onError
        // executes.
        mList.remove(this);
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // Same cancellation gate as onResponse; transport failures arrive with a null
        // WebServiceError.
        if (!call.isCanceled() && !isCanceled)
            onError(call, null, t);

        mList.remove(this);
    }

    public abstract void onSuccess(Call<T> call, Response<T> response);

    /**
     * Exactly one of webServiceError or throwable is normally meaningful: server errors pass the
     * body's error, local failures pass a throwable.
     */
    public abstract void onError(Call<T> call, WebServiceError webServiceError, Throwable throwable);

    /**
     * Any parse failure, including a URL without "/api/v", is printed and treated as version 1.
     */
    private double getVersionFromUrl(String url) {
        double version = 0;
        try {
            version = Double.parseDouble(
                    url.substring(
                            url.indexOf("/api/v") + ("/api/v").length(),
                            url.indexOf("/", url.indexOf("/api/v") + ("/api/v").length())));

        } catch (Exception e) {
            e.printStackTrace();
            version = 1;
        }
        return version;
    }

    private double getLatestAvaliableVersion(String latestAvaliableVersion) {
        double version;
        try {
            // Drops the first character before parsing, so "v3" gives 3.0; a null or unparsable
            // string falls back to 1.
            version = Double.parseDouble(latestAvaliableVersion.substring(1, latestAvaliableVersion.length()));
        } catch (Exception e) {
            e.printStackTrace();
            version = 1;
        }
        return version;
    }

    private void logOnDebug(String log) {
    }
}
