// Stand-in for MPAndroidChart (not served by any registry): called members only.
package com.github.mikephil.charting.data;

/** The data sets of a bar chart. */
public class BarData extends ChartData<BarDataSet> {

    public BarData(BarDataSet dataSet) {
        super(dataSet);
    }
}
