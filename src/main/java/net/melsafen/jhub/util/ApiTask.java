package net.melsafen.jhub.util;

import android.os.AsyncTask;

import java.util.List;

import net.melsafen.jhub.json.SonSuccess;

/**
 * One store call off the main thread. Back on the main thread the reply's warnings go to
 * onWarnings, then a reply without an error code (null or 0) goes to onCompleted and any other to
 * onFailed. A cancelled task reports nothing.
 */
public abstract class ApiTask<Params, Progress, Result extends SonSuccess> extends AsyncTask<Params, Progress, Result> {

    protected void onWarnings(List<String> warnings) {
    }

    protected abstract void onCompleted(Result result);

    protected abstract void onFailed(Result result);

    @Override
    protected void onPostExecute(Result result) {
        if (isCancelled() || result == null)
            return;
        onWarnings(result.getWarnings());
        if (result.getErrorCode() == null || result.getErrorCode() == 0) {
            onCompleted(result);
        } else {
            onFailed(result);
        }
    }
}
