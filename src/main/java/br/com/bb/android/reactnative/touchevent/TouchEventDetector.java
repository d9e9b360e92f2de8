/*
 * Keeps the position of the most recent intercepted touch in one shared instance: each non-null
 * event replaces the stored TouchEvent, and getTouchEvent returns it.
 */
package br.com.bb.android.reactnative.touchevent;

import android.view.MotionEvent;

import lifecycle.ScreenObserver;

public final class TouchEventDetector implements ScreenObserver {

    public static final TouchEventDetector INSTANCE;
    /**
     * Static, so every caller sees the latest touch; null until the first non-null event arrives.
     */
    private static TouchEvent touchEvent;

    static {
        INSTANCE = new TouchEventDetector();
    }

    private TouchEventDetector() {
    }

    public final TouchEvent getTouchEvent() {
        return touchEvent;
    }

    @Override
    public void onInterceptTouchEvent(MotionEvent event) {
        if (event != null) {
            touchEvent = new TouchEvent(event.getX(), event.getY());
        }
    }
}
