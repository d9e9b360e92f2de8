package br.com.bb.android.viewpagerindicator;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The circle page indicator ({@link br.com.bb.android.tutorialslideshow.CirclePageIndicator})
 * attached to an androidx pager.
 */
public class CirclePageIndicator extends br.com.bb.android.tutorialslideshow.CirclePageIndicator {

    private ViewPager mPager;

    private final ViewPager.OnPageChangeListener mPagerListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            CirclePageIndicator.this.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        @Override
        public void onPageSelected(int position) {
            CirclePageIndicator.this.onPageSelected(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            CirclePageIndicator.this.onPageScrollStateChanged(state);
        }
    };

    public CirclePageIndicator(Context context) {
        super(context);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setViewPager(ViewPager view) {
        if (mPager == view) {
            return;
        }
        if (mPager != null) {
            mPager.removeOnPageChangeListener(mPagerListener);
        }
        mPager = view;
        if (mPager != null) {
            mPager.addOnPageChangeListener(mPagerListener);
            showPage(mPager.getCurrentItem(), 0);
        }
        requestLayout();
        invalidate();
    }

    @Override
    public void setCurrentItem(int item) {
        if (mPager != null) {
            mPager.setCurrentItem(item);
        }
        super.setCurrentItem(item);
    }

    @Override
    protected int getPageCount() {
        if (mPager != null) {
            return mPager.getAdapter() == null ? 0 : mPager.getAdapter().getCount();
        }
        return super.getPageCount();
    }
}
