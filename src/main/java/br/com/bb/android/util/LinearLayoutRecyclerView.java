/*
 * Measures a linear RecyclerView layout so that it wraps its items along the scroll axis when the
 * parent does not fix both sides. onMeasure walks the adapter positions, has measureChild measure
 * each item with an unspecified spec on the scroll axis, and adds up the per-item sizes that
 * measureChild leaves in measuredSizes. That two-slot array is kept across measure passes and is
 * zeroed by setOrientation. When both specs are exact, or the summed size reaches the space on
 * offer, the default LinearLayoutManager measure runs instead.
 */
package br.com.bb.android.util;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class LinearLayoutRecyclerView extends LinearLayoutManager {
    /**
     * Slot 0 is a width and slot 1 a height, the last item size written by measureChild or seeded
     * by initMeasuredSizes; it keeps its values from one measure pass to the next.
     */
    private final int[] measuredSizes = new int[2];

    private boolean skipChildMeasure;
    /**
     * Scroll-axis size seeded for an item while no measured size is stored.
     */
    private int defaultSize = 100;

    public LinearLayoutRecyclerView(Context context) {
        super(context);
    }

    /**
     * Seeds only while both slots are zero, so a size stored in an earlier pass is kept; the cross
     * axis takes the spec size and the scroll axis takes defaultSize.
     */
    private void initMeasuredSizes(int width, int height, boolean isVerticalOrientation) {
        if (measuredSizes[0] == 0 && measuredSizes[1] == 0) {

            if (isVerticalOrientation) {
                measuredSizes[0] = width;
                measuredSizes[1] = defaultSize;
            } else {
                measuredSizes[0] = defaultSize;
                measuredSizes[1] = height;
            }
        }
    }

    private void skipItem(int position) {

    }

    /**
     * Size 0 with UNSPECIFIED lets an item take its own size on the scroll axis.
     */
    public static int makeUnspecifiedSpec() {
        return View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    }

    /**
     * Child specs come from the parent spec sizes minus padding, margins and decorations, with
     * getChildMeasureSpec applying the item's layout params. The decorated size plus margins goes
     * into measuredDimension: a decorated height of 96 with 8 px top and bottom margins stores
     * 112. The view goes back through recycleView once its size is read.
     */
    private void measureChild(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec, int[] measuredDimension) {
        final View child = recycler.getViewForPosition(position);
        final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();

        final int hPadding = getPaddingLeft() + getPaddingRight();
        final int vPadding = getPaddingTop() + getPaddingBottom();
        final int hMargin = layoutParams.leftMargin + layoutParams.rightMargin;
        final int vMargin = layoutParams.topMargin + layoutParams.bottomMargin;
        final int hDecoration = getRightDecorationWidth(child) + getLeftDecorationWidth(child);
        final int vDecoration = getTopDecorationHeight(child) + getBottomDecorationHeight(child);

        final int widthSpecUsed = hPadding + hMargin + hDecoration;
        final int heightSpecUsed = vPadding + vMargin + vDecoration;

        child.measure(
                getChildMeasureSpec(View.MeasureSpec.getSize(widthSpec), widthSpecUsed, layoutParams.width, canScrollHorizontally()),
                getChildMeasureSpec(View.MeasureSpec.getSize(heightSpec), heightSpecUsed, layoutParams.height, canScrollVertically())
        );

        measuredDimension[0] = getDecoratedMeasuredWidth(child) + layoutParams.leftMargin + layoutParams.rightMargin;
        measuredDimension[1] = getDecoratedMeasuredHeight(child) + layoutParams.bottomMargin + layoutParams.topMargin;

        recycler.recycleView(child);
    }

    // Wraps the content size along the scroll axis until it fills the available space
    @Override
    public void onMeasure(
            RecyclerView.Recycler recycler, RecyclerView.State state,
            int widthSpec, int heightSpec)
    {
        final int widthMode = View.MeasureSpec.getMode(widthSpec);
        final int heightMode = View.MeasureSpec.getMode(heightSpec);
        final int widthSize = View.MeasureSpec.getSize(widthSpec);
        final int heightSize = View.MeasureSpec.getSize(heightSpec);

        boolean widthIsExact = widthMode == View.MeasureSpec.EXACTLY;
        boolean heightIsExact = heightMode == View.MeasureSpec.EXACTLY;
        final int unspecifiedSpec = makeUnspecifiedSpec();

        // With both sides fixed there is nothing to wrap, and measuredSizes is left untouched.
        if (widthIsExact && heightIsExact) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
            return;
        }

        boolean isVerticalOrientation = getOrientation() == VERTICAL;

        initMeasuredSizes(widthSize, heightSize, isVerticalOrientation);

        // Empties the recycler's scrap and cache before positions are fetched one by one for
        // measuring.
        recycler.clear();

        // Only positions below state.getItemCount() are measured, while the loop runs to the
        // adapter count. A position at or past the state count adds whatever size measuredSizes
        // still holds from the previous item or the seed.
        final int measuredCount = state.getItemCount();

        int totalWidth = 0;
        int totalHeight = 0;

        int adapterItemsCount = getItemCount();
        for (int i = 0; i < adapterItemsCount; i += 1) {
            if (isVerticalOrientation) {
                if (!skipChildMeasure) {
                    if (i < measuredCount) {
                        // Measure Real Item
                        measureChild(recycler, i, widthSpec, unspecifiedSpec, measuredSizes);
                    } else {
                        // Skip measure - Not real item
                        skipItem(i);
                    }
                }

                totalHeight += measuredSizes[1];

                if (i == 0) {
                    // The cross-axis size comes from the first item only, so later, wider items do
                    // not change it.
                    totalWidth = measuredSizes[0];
                }

                // Example: heightSize 500 with 120px items stops after the fifth item (600). With
                // an UNSPECIFIED height, every item is counted.
                if (heightMode != View.MeasureSpec.UNSPECIFIED && totalHeight >= heightSize) {
                    break;
                }

            } else {
                if (!skipChildMeasure) {
                    if (i < measuredCount) {
                        // Measure Real Item
                        measureChild(recycler, i, unspecifiedSpec, heightSpec, measuredSizes);
                    } else {
                        // Skip measure - Not real item
                        skipItem(i);
                    }
                }

                totalWidth += measuredSizes[0];

                if (i == 0) {
                    totalHeight = measuredSizes[1];
                }

                // Example: widthSize 300 with 80 px items stops after the fourth item, at 320.
                if (totalWidth >= widthSize) {
                    break;
                }
            }
        }

        // Only content smaller than the space, or with an unbounded height, gets a wrapped size.
        // An exact side takes the spec size, and the other side gets padding added. Otherwise the
        // default measure fills the space.
        if ((isVerticalOrientation && (heightMode == View.MeasureSpec.UNSPECIFIED || totalHeight < heightSize)) ||
                (!isVerticalOrientation && totalWidth < widthSize)) {
            if (widthIsExact) {
                totalWidth = widthSize;
            } else {
                totalWidth += getPaddingLeft() + getPaddingRight();
            }

            if (heightIsExact) {
                totalHeight = heightSize;
            } else {
                totalHeight += getPaddingTop() + getPaddingBottom();
            }

            setMeasuredDimension(totalWidth, totalHeight);
        } else {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
        }
    }

    /**
     * Zeroing both slots on an orientation change makes the next onMeasure reseed them for the new
     * axis through initMeasuredSizes.
     */
    @Override
    public void setOrientation(int orientation) {
        // May be called from the super constructor before the field is initialized
        if (measuredSizes != null && getOrientation() != orientation) {
            measuredSizes[0] = 0;
            measuredSizes[1] = 0;
        }

        super.setOrientation(orientation);
    }
}
