/*
 * A ViewPager that keeps a target icon size and, when a different size is set, rebuilds its pages
 * after the next size change. setSizeIcon marks a relayout as pending only for a new size;
 * onSizeChanged clears the flag and, 100 ms later on the main thread, attaches the same adapter
 * again and restores the page that was current when the size changed.
 */
package app.gallery;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import logging.Logger;

public class MenuViewPager extends ViewPager {

    private Point sizeIcon = new Point();
    /**
     * True between a changed icon size and the next onSizeChanged.
     */
    private boolean needsRelayout = false;

    public MenuViewPager(Context context) {
        super(context);
    }

    public void resize(int width, int height) {
        setSizeIcon(new Point(width, height));
    }

    public Point getSizeIcon() {
        return sizeIcon;
    }

    @Override protected void onSizeChanged(final int w, final int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Read before the delay, so the page restored is the one shown at the moment of the size
        // change.
        final int currentItem = getCurrentItem();
        if (needsRelayout) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override public void run() {
                    try {
                        // Setting the same adapter again makes the pager rebuild its pages, so
                        // they pick up the new size.
                        setAdapter(getAdapter());
                        setCurrentItem(currentItem);
                    } catch (Exception ex) {
                        Logger.errorWithThrowable("ViewPagerMenu", "Error resizing", ex);
                    }
                }
            }, 100);

            needsRelayout = false;
        }
    }

    public void setSizeIcon(Point sizeIcon) {
        boolean changed = false;
        // Point equality compares both coordinates, so an equal size leaves the field and the flag
        // untouched.
        if (!this.sizeIcon.equals(sizeIcon)) {
            changed = true;
            this.sizeIcon = sizeIcon;
        }
        // The flag is set with OR. Passing the same size again keeps a relayout
        // that was pending but has not run yet.
        this.needsRelayout |= changed;
    }
}
