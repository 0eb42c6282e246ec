// Stand-in for Crashlytics Answers (com.crashlytics.android.answers, not served by Maven Central):
// a log-in event with its method and outcome.
package com.crashlytics.android.answers;

public class LoginEvent extends AnswersEvent<LoginEvent> {

    @Override
    String getName() {
        return "login";
    }

    public LoginEvent putMethod(String method) {
        return put("method", method);
    }

    public LoginEvent putSuccess(boolean success) {
        return put("success", success);
    }
}
