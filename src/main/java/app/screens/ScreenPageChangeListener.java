/*
 * Pops the top screen from ScreenPagerAdapter after the user swipes back and the pager comes to
 * rest. onPageSelected arms the pop. The idle state then performs it and refreshes the current
 * fragment's title. A settling state disarms any pending pop.
 */
package app.screens;

import androidx.viewpager.widget.ViewPager;

import logging.Logger;

public class ScreenPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    private final String logTag = ScreenPageChangeListener.class.getSimpleName();
    private ScreenPagerAdapter<?> pagerAdapter;
    private Integer lastPosition = 0;
    private Boolean pageChanged = false;

    public ScreenPageChangeListener(final ScreenPagerAdapter<?> screenPagerAdapter) {
        this.pagerAdapter = screenPagerAdapter;
    }

    @Override
    public void onPageScrollStateChanged(final int state) {
        switch (state) {
            case ViewPager.SCROLL_STATE_IDLE:
                Logger.debugChunked(logTag, "PAGE IN IDLE");
                if (!pageChanged) {
                    break;
                }
                pagerAdapter.popScreen();
                pagerAdapter.notifyCurrentFragment();
                pageChanged = false;
                break;
            case ViewPager.SCROLL_STATE_SETTLING:
                Logger.debugChunked(logTag, "PAGE SETTLING");
                pageChanged = false;
                break;
            case ViewPager.SCROLL_STATE_DRAGGING:
                Logger.debugChunked(logTag, "PAGE DRAGGING");
                break;
        }
    }

    @Override
    public void onPageSelected(final int position) {
        Logger.debugChunked(logTag, "PAGE SELECTED");
        // consumeBackNavigated is evaluated first, so the adapter's flag is cleared on every
        // selection. Moving from page 2 to page 1 of three arms a pop, unless the adapter has just
        // trimmed its stack.
        if (!pagerAdapter.consumeBackNavigated() && position < lastPosition && pagerAdapter.getCount() > 1) {
            pageChanged = true;
        }
        lastPosition = position;
        super.onPageSelected(position);
    }
}
