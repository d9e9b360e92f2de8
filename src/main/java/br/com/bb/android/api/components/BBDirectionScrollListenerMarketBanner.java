/*
 * Works out from list scroll callbacks whether the list is moving down or up and tells the
 * BBMarketBanner to hide accordingly, remembering the previous first visible position and its top
 * offset between calls.
 */
package br.com.bb.android.api.components;

import android.view.View;
import android.widget.AbsListView;

public class BBDirectionScrollListenerMarketBanner implements AbsListView.OnScrollListener {
	
	private final BBMarketBanner mMarketBanner;
	private static final int DIRECTION_CHANGE_THRESHOLD = 1;
	
	private int mPrevTop;
	private int mPrevPosition;
	/**
	 * False until the first onScroll, so the first callback only records a starting point and
	 * never calls hide.
	 */
	private boolean mUpdated;
	
	BBDirectionScrollListenerMarketBanner(BBMarketBanner marketBanner){
		this.mMarketBanner = marketBanner;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		
		final View topChild = view.getChildAt(0);
        final int top = (topChild != null) ? topChild.getTop() : 0;
        boolean goingDown = true;
        boolean changed = true;
        if (firstVisibleItem == mPrevPosition) {
            // If we have not moved an entire row, simply check the top position
            goingDown = (top < mPrevTop);
            // Within the same row the top offset decides: going from top 0 to -5 makes goingDown
            // true, and the change of 5 exceeds the threshold of 1; a move of 1 pixel or less is
            // ignored.
            changed = Math.abs(top - mPrevTop) > DIRECTION_CHANGE_THRESHOLD;
        } else {
            // Otherwise, use the position to tell the scroll direction:
            goingDown = firstVisibleItem > mPrevPosition;
        }
        if (changed && mUpdated) {
        	mMarketBanner.hide(goingDown);
        }
        mPrevPosition = firstVisibleItem;
        mPrevTop = top;
        mUpdated = true;
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		//Not implemented
	}

}
