// Stand-in for MPAndroidChart (not served by any registry): called members only.
package com.github.mikephil.charting.data;

/** One bar: its x position and its value (kept as y). */
public class BarEntry extends Entry {

    public BarEntry(float x, float y) {
        super(x, y);
    }
}
