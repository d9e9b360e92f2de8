/*
 * A ViewPager whose swiping can be switched off, and which notifies an optional observer of every
 * touch it dispatches. Touches still reach the pager and its children through the superclass
 * before the observer runs.
 */
package br.com.bb.android.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import session.FloatingButtonListener;

public class BBViewPager extends ViewPager {

    private boolean swipeable;

    private FloatingButtonListener touchObserver;

    public BBViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.swipeable = true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The superclass result is ignored, so every event is reported as handled whether or not
        // an observer is set. The observer is called for each event, not only for taps.
        super.dispatchTouchEvent(ev);
        if (touchObserver != null) {
            touchObserver.turnAndHideFloatingButtonContainer();
            return true;
        }

        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return swipeable && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // With swiping off, touches are left to the children and never start a drag.
        return swipeable && super.onInterceptTouchEvent(event);
    }

    public void setOnTouchBBViewPagerObserver(FloatingButtonListener  touchObserver) {
        this.touchObserver = touchObserver;
    }

    public void setSwipeable(boolean swipeable) {
        this.swipeable = swipeable;
    }
}
