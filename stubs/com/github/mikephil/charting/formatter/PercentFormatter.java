// Stand-in for MPAndroidChart (not served by any registry): called members only.
package com.github.mikephil.charting.formatter;

import java.text.DecimalFormat;

/** Formats a value as a percentage with one decimal place, e.g. 12.5 as "12.5 %". */
public class PercentFormatter {

    private final DecimalFormat format;

    public PercentFormatter() {
        format = new DecimalFormat("###,###,##0.0");
    }

    public String getFormattedValue(float value) {
        return format.format(value) + " %";
    }
}
