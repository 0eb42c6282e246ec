// Stand-in for the Sensey library (com.github.nisrulz.sensey, not served by Maven Central): turns
// the MotionEvents it is given into taps, double taps, long presses, scrolls, swipes and two- or
// three-finger taps, reported to a TouchTypListener. Directions are numbered clockwise from up:
// scrolls 1-4, swipes 5-8 (WelcomeActivity tests 6 for right and 8 for left).
package com.github.nisrulz.sensey;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class TouchTypeDetector {
    public static final int SCROLL_DIR_UP = 1;
    public static final int SCROLL_DIR_RIGHT = 2;
    public static final int SCROLL_DIR_DOWN = 3;
    public static final int SCROLL_DIR_LEFT = 4;
    public static final int SWIPE_DIR_UP = 5;
    public static final int SWIPE_DIR_RIGHT = 6;
    public static final int SWIPE_DIR_DOWN = 7;
    public static final int SWIPE_DIR_LEFT = 8;

    private final GestureDetector gestureDetector;
    private final TouchTypListener listener;
    private final float swipeDistance;
    private int maxPointers;

    TouchTypeDetector(Context context, TouchTypListener listener) {
        this.listener = listener;
        swipeDistance = 50 * context.getResources().getDisplayMetrics().density;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                listener.onSingleTap();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                listener.onDoubleTap();
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                listener.onLongPress();
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distances are the last position less the new one
                if (Math.abs(distanceX) > Math.abs(distanceY))
                    listener.onScroll(distanceX > 0 ? SCROLL_DIR_LEFT : SCROLL_DIR_RIGHT);
                else
                    listener.onScroll(distanceY > 0 ? SCROLL_DIR_UP : SCROLL_DIR_DOWN);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (e1 == null)
                    return false;
                float dx = e2.getX() - e1.getX();
                float dy = e2.getY() - e1.getY();
                if (Math.abs(dx) > Math.abs(dy)) {
                    if (Math.abs(dx) < swipeDistance)
                        return false;
                    listener.onSwipe(dx > 0 ? SWIPE_DIR_RIGHT : SWIPE_DIR_LEFT);
                } else {
                    if (Math.abs(dy) < swipeDistance)
                        return false;
                    listener.onSwipe(dy > 0 ? SWIPE_DIR_DOWN : SWIPE_DIR_UP);
                }
                return true;
            }
        });
    }

    void onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                maxPointers = 1;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                maxPointers = Math.max(maxPointers, event.getPointerCount());
                break;
            case MotionEvent.ACTION_UP:
                if (event.getEventTime() - event.getDownTime() < ViewConfiguration.getDoubleTapTimeout()) {
                    if (maxPointers == 2)
                        listener.onTwoFingerSingleTap();
                    else if (maxPointers == 3)
                        listener.onThreeFingerSingleTap();
                }
                break;
            default:
                break;
        }
        gestureDetector.onTouchEvent(event);
    }

    public interface TouchTypListener {
        void onDoubleTap();

        void onLongPress();

        void onScroll(int scrollDirection);

        void onSingleTap();

        void onSwipe(int swipeDirection);

        void onThreeFingerSingleTap();

        void onTwoFingerSingleTap();
    }
}
