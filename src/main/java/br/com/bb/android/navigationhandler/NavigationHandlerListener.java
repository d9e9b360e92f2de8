/*
 * Watches pager scroll events and trims the navigation stack after the user swipes back. A
 * selection to a lower position marks a leftward move, and when scrolling comes to rest the
 * adapter drops its last screen and notifies the now-current fragment.
 */
package br.com.bb.android.navigationhandler;

import androidx.viewpager.widget.ViewPager;

import br.com.bb.android.api.log.BBLog;

/**
 * Listener to control the usage of the views/fragments on the navigation pager
 */
public class NavigationHandlerListener extends ViewPager.SimpleOnPageChangeListener {

    private final String TAG = NavigationHandlerListener.class.getSimpleName();

    private NavigationHandlerAdapter<?> mPagerAdapter;

    /**
     * Starts at 0, so the first selection of page 0 never counts as a move left.
     */
    private Integer mLastPageSelected = 0;

    private Boolean mMovedLeft = false;

    public NavigationHandlerListener(NavigationHandlerAdapter<?> pagerAdapter) {
        this.mPagerAdapter = pagerAdapter;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

        switch (state) {
        case ViewPager.SCROLL_STATE_DRAGGING:
            BBLog.d(TAG, "PAGE DRAGGING");
            break;
        case ViewPager.SCROLL_STATE_SETTLING:
            BBLog.d(TAG, "PAGE SETTLING");

            // Settling clears any pending leftward move.
            mMovedLeft = false;
            break;
        case ViewPager.SCROLL_STATE_IDLE:
            BBLog.d(TAG, "PAGE IN IDLE");

            // Drop the screen left behind and notify the fragment now in the foreground
            if (mMovedLeft) {
                // For example, with three screens and a swipe from index 2 to index 1, the third
                // screen is removed here, leaving two.
                mPagerAdapter.removeLastScreen();
                mPagerAdapter.notifyFragmentChanged();
                mMovedLeft = false;
            }
            break;
        default:

            break;
        }
    }

    @Override
    public void onPageSelected(int position) {
        BBLog.d(TAG, "PAGE SELECTED");
        // isReorganized comes first in the condition, so it runs on every selection and clears the
        // adapter's flag. A selection caused by a return-action reorder is not treated as a swipe
        // back, and with a single screen nothing is marked.
        if (!mPagerAdapter.isReorganized() && (position < mLastPageSelected) && mPagerAdapter.getCount() > 1) {
            mMovedLeft = true;
        }

        mLastPageSelected = position;

        super.onPageSelected(position);
    }
}
