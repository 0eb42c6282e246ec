// Stand-in for the Sensey library (com.github.nisrulz.sensey, not served by Maven Central): only
// the touch-type detection that WelcomeActivity uses, fed by the activity's dispatchTouchEvent.
package com.github.nisrulz.sensey;

import android.content.Context;
import android.view.MotionEvent;

public class Sensey {

    private static final Sensey instance = new Sensey();

    private Context context;
    private TouchTypeDetector touchTypeDetector;

    public static Sensey getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void startTouchTypeDetection(Context context, TouchTypeDetector.TouchTypListener listener) {
        touchTypeDetector = new TouchTypeDetector(context != null ? context : this.context, listener);
    }

    public void setupDispatchTouchEvent(MotionEvent event) {
        if (touchTypeDetector != null) {
            touchTypeDetector.onTouchEvent(event);
        }
    }
}
