// Stand-in for MPAndroidChart (not served by any registry): called members only.
package com.github.mikephil.charting.components;

/** The chart's legend. */
public class Legend extends ComponentBase {
}
