// Stand-in for MPAndroidChart (not served by any registry): called members only.
package com.github.mikephil.charting.data;

import java.util.List;

/** The slices of a pie with their spacing and selection settings. */
public class PieDataSet extends DataSet<PieEntry> {

    private float sliceSpace;
    private boolean automaticallyDisableSliceSpacing;
    private float selectionShift = 18f;

    public PieDataSet(List<PieEntry> entries, String label) {
        super(entries, label);
    }

    public void setSliceSpace(float sliceSpace) {
        this.sliceSpace = sliceSpace;
    }

    public void setAutomaticallyDisableSliceSpacing(boolean automaticallyDisableSliceSpacing) {
        this.automaticallyDisableSliceSpacing = automaticallyDisableSliceSpacing;
    }

    public void setSelectionShift(float selectionShift) {
        this.selectionShift = selectionShift;
    }

}
