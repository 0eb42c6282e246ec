// Stand-in for Crashlytics Answers (com.crashlytics.android.answers, not served by Maven Central):
// a sign-up event with its method and outcome.
package com.crashlytics.android.answers;

public class SignUpEvent extends AnswersEvent<SignUpEvent> {

    @Override
    String getName() {
        return "signUp";
    }

    public SignUpEvent putMethod(String method) {
        return put("method", method);
    }

    public SignUpEvent putSuccess(boolean success) {
        return put("success", success);
    }
}
