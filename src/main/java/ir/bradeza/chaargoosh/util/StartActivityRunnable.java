package ir.bradeza.chaargoosh.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import ir.bradeza.chaargoosh.PageRunnable;

/**
 * A drawer action that opens one screen; the drawer marks it selected on that screen.
 */
public class StartActivityRunnable implements PageRunnable {
    private Activity activity;
    private Class<?> cls;

    public StartActivityRunnable(Activity activity, Class<?> cls) {
        this.activity = activity;
        this.cls = cls;
    }

    public Class<?> getCls() {
        return cls;
    }

    @Override
    public void run() {
        activity.startActivity(new Intent(activity, cls));
    }

    @Override
    public boolean isSelected(Context context) {
        return cls.equals(context.getClass());
    }
}
