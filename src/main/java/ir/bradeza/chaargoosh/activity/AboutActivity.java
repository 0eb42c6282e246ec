/*
 * Shows the about screen. onCreate sets up the toolbar with a back arrow and the about title, then
 * fetches the about text through OkHTTPRequests. The returned HTML is rendered into the text view.
 */
package ir.bradeza.chaargoosh.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.bradeza.chaargoosh.R;

import ir.bradeza.chaargoosh.OkHTTPRequests;

import net.melsafen.amaroidsdk.TrackHelper;

public class AboutActivity extends DrawerActivity {
    private TextView txtAboutText;

    public static Intent getIntent(Context context) {
        Intent intent = new Intent(context, AboutActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // View tracking is sent only when the app runs under the single package name compared
        // here.
        if (getApplicationContext().getPackageName().equals( "ir.bradeza.chaargoosh.charkhoneh"))
            TrackHelper.trackViewSubject(this, this);
        getRtlToolbar().setNavigationIcon(R.drawable.ic_arrow_forward_24dp);
        getRtlToolbar().setTitle(R.string.about);
        getRtlToolbar().hideLogo();

        txtAboutText = findViewById(R.id.txt_about_text);
        getAboutText();
    }

    private void getAboutText() {
        new OkHTTPRequests().responseListener(new OkHTTPRequests.Listener() {
            @Override
            public void onSuccess(int code, String body) {
                // The body is parsed as HTML before display. The view update is posted with
                // runOnUiThread so it runs on the main thread whichever thread delivers the
                // response.
                runOnUiThread(()-> txtAboutText.setText(Html.fromHtml(body)));
            }

            @Override
            public void onSuccess(int code) {

            }

            @Override
            public void onFail(int code) {

            }
        }).getAboutText();
    }
}
