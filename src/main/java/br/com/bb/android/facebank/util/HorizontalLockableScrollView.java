package br.com.bb.android.facebank.util;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * A scrollview that can be locked so that users can't scroll it.
 */
public class HorizontalLockableScrollView extends HorizontalScrollView {

    /**
     * Starts locked: the view does not scroll until setScrollingEnabled(true) is called.
     */
    private boolean mScrollable = false;

    public HorizontalLockableScrollView(Context context) {
        super(context);
    }

    public boolean isScrollable() {
        return mScrollable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When locked, touches are never intercepted, so child views still get them.
        if (!mScrollable) return false;
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Refusing ACTION_DOWN while locked means the rest of that gesture is not delivered here.
        if(ev.getAction() == MotionEvent.ACTION_DOWN)
            return mScrollable ? super.onTouchEvent(ev) : mScrollable;

        return super.onTouchEvent(ev);
    }

    /**
     * Set the Scrollable flag to a given value
     */
    public void setScrollingEnabled(boolean scrollable) {
        mScrollable = scrollable;
    }
}
