/*
 * Base for the app's activities: it wraps each base context with Calligraphy so custom fonts
 * apply, and gives subclasses a one-call network error message.
 */
package ir.bradeza.chaargoosh.activity;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;

import ir.bradeza.chaargoosh.util.CommonUtil;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public abstract class BaseActivity extends AppCompatActivity {
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    protected void showNetworkError() {
        CommonUtil.showNetworkError(this);
    }
}
