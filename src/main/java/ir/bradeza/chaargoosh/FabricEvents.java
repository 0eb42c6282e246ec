/*
 * Reports login, sign-up and content-view events to Crashlytics Answers, each call building one
 * event and sending it through the shared Answers instance.
 */
package ir.bradeza.chaargoosh;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.crashlytics.android.answers.LoginEvent;
import com.crashlytics.android.answers.SignUpEvent;

public class FabricEvents {

    /**
     * Login and sign-up events both record the fixed method label Normal, the success flag and the
     * email as a custom attribute.
     */
    public void loginEvent(boolean success, String email) {
        Answers.getInstance().logLogin(new LoginEvent()
                .putMethod("Normal")
                .putSuccess(success)
                .putCustomAttribute("Email", email));
    }

    public void registerEvent(boolean success, String email) {
        Answers.getInstance().logSignUp(new SignUpEvent()
                .putMethod("Normal")
                .putSuccess(success)
                .putCustomAttribute("Email", email));
    }

    /**
     * Id and price are sent as strings by concatenating with an empty string, so id 42 becomes
     * "42"; track and album views differ only in their content type.
     */
    public void trackView(int id, String name, String artistName, int price) {
        Answers.getInstance().logContentView(new ContentViewEvent()
                .putContentName(name)
                .putContentType("Track")
                .putContentId(id+"")
                .putCustomAttribute("Artist", artistName)
                .putCustomAttribute("Price", ""+price));
    }

    public void albumView(int id, String name, String artistName, int price) {
        Answers.getInstance().logContentView(new ContentViewEvent()
                .putContentName(name)
                .putContentType("Album")
                .putContentId(id+"")
                .putCustomAttribute("Artist", artistName)
                .putCustomAttribute("Price", ""+price));
    }

    public void artistView(int id, String name) {
        Answers.getInstance().logContentView(new ContentViewEvent()
                .putContentName(name)
                .putContentType("Artist")
                .putContentId(id+""));
    }
}
