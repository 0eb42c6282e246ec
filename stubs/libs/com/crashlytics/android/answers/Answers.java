// Stand-in for Crashlytics Answers (com.crashlytics.android.answers, not served by Maven Central):
// an analytics service reduced to writing the events FabricEvents sends to the Android log.
package com.crashlytics.android.answers;

import android.util.Log;

public class Answers {
    static final String TAG = "Answers";

    private static final Answers instance = new Answers();

    public static Answers getInstance() {
        return instance;
    }

    public void logLogin(LoginEvent event) {
        log(event);
    }

    public void logSignUp(SignUpEvent event) {
        log(event);
    }

    public void logContentView(ContentViewEvent event) {
        log(event);
    }

    private void log(AnswersEvent<?> event) {
        Log.i(TAG, event.toString());
    }
}
