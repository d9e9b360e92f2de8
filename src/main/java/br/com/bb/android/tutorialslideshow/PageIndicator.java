/*
 * Indicator for ViewPager pages that also receives the pager's page-change events. It can be bound
 * with an initial page and accepts another page-change listener.
 */
package br.com.bb.android.tutorialslideshow;

import androidx.viewpager.widget.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {

    void setViewPager(ViewPager view);

    void setViewPager(ViewPager view, int initialPosition);

    void setCurrentItem(int item);

    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    void notifyDataSetChanged();

}
