// Stand-in for MPAndroidChart (not served by any registry): called members only.
package com.github.mikephil.charting.listener;

import com.github.mikephil.charting.highlight.Highlight;

/** Keeps the last highlight a chart's touch handling produced. */
public class ChartTouchListener {

    private Highlight lastHighlighted;

    public void setLastHighlighted(Highlight high) {
        lastHighlighted = high;
    }

    public Highlight getLastHighlighted() {
        return lastHighlighted;
    }
}
